package com.brimeno.dealer.account;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.ListView;

import com.brimeno.dealer.AppTestBase;
import com.brimeno.dealer.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Steps shared by the account tests: the bottom sheet, and a content provider for the phone book or gallery. */
abstract class AccountTestBase extends AppTestBase {

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a row of the bottom sheet (dialog_base) that is showing. */
    static void pick(int position) {
        ListView lv = dialog().findViewById(R.id.lv_base);
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        idle();
    }

    /** The phone book or the gallery: inserted rows, read by column; a row id in the uri picks one. */
    public static class Rows extends ContentProvider {
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            String id = uri.getLastPathSegment();
            for (int i = 0; i < rows.size(); i++) {
                if (!id.matches("\\d+") || id.equals("" + (i + 1))) {
                    Object[] row = new Object[projection.length];
                    for (int k = 0; k < projection.length; k++) {
                        row[k] = rows.get(i).get(projection[k]);
                    }
                    c.addRow(row);
                }
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
