/*
 * Converts the JSON text of server responses into ResultObject values that the rest of the app
 * reads. Every public parser except parseOcr first runs OauthVerify, directly or through
 * oauthtoken. OauthVerify decides whether the body is a JSON object (success) and whether it
 * carries no OAuth-style error (service). Only when both hold does a parser read the info block's
 * response_code and response_message, and it builds the payload from the data block only for the
 * codes it accepts. All parsers share the one ResultObject in ro and mutate it, and nothing here
 * clears its data, info or message between calls. Payloads are beans, lists of beans, or
 * String-keyed maps whose keys the callers must match.
 */
package com.brimeno.dealer.datanet;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brimeno.dealer.bean.Alipay;
import com.brimeno.dealer.bean.Brand;
import com.brimeno.dealer.bean.ContactInfo;
import com.brimeno.dealer.bean.HomeArticle;
import com.brimeno.dealer.bean.HomeTools;
import com.brimeno.dealer.bean.Info;
import com.brimeno.dealer.bean.Integral;
import com.brimeno.dealer.bean.MessageInfo;
import com.brimeno.dealer.bean.OAuthException;
import com.brimeno.dealer.bean.OAuthInfo;
import com.brimeno.dealer.bean.QueryConfirm;
import com.brimeno.dealer.bean.RechargeInfo;
import com.brimeno.dealer.bean.ReportBreakRule;
import com.brimeno.dealer.bean.ReportEvalute;
import com.brimeno.dealer.bean.ReportHistory;
import com.brimeno.dealer.bean.ReportInfo;
import com.brimeno.dealer.bean.ReportInspect;
import com.brimeno.dealer.bean.ResultObject;
import com.brimeno.dealer.bean.UserInfo;
import com.brimeno.dealer.utils.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * None of the shared fields ro, oAuthException and mapData is guarded. Every parser overwrites
 * them, so an instance should serve one caller at a time.
 */
public class JsonParse {

	/**
	 * Compared with response_code by equals on the constant side. A missing code (null) therefore
	 * counts as not successful instead of throwing.
	 */
	private String SUCCESS = "200";

	/**
	 * This is the single result object that OauthVerify fills and returns. The object a caller got
	 * from an earlier parse is the same instance a later parse changes, until parseOcr replaces it
	 * with a new one.
	 */
	private ResultObject ro = null;
	/**
	 * Passed as the type argument to OauthVerify by every parser except oauthtoken, which takes
	 * its type from the caller. It is stored on the OAuthException only when an error is reported.
	 */
	private String BUSINESS = "3";
	/**
	 * Used only to ask SystemUtil whether the network is up, which chooses the failure message.
	 */
	private Context context;
	/**
	 * Rebuilt on every OauthVerify call. It is attached to ro only when the body carries an error,
	 * exception or error_description.
	 */
	private OAuthException oAuthException;
	/**
	 * Each parser that fills it assigns a new HashMap before putting values. A map returned
	 * earlier is therefore not changed by later calls, even though the field is shared.
	 */
	private Map<String, Object> mapData;

	/**
	 * The ResultObject made here is the one all later parsers reuse.
	 */
	public JsonParse(Context context) {
		this.ro = new ResultObject();
		this.context = context;
	}

	/**
	 * For calls whose reply needs no payload: on a clean service response only info is set,
	 * whatever the response code.
	 */
	public ResultObject defaultInfo(String josn) {
		ro = OauthVerify(josn, BUSINESS);
		if (ro.isSuccess()) {
			if (ro.isService()) {
				JSONObject jsonObject = JSON.parseObject(josn);
				JSONObject jsonInfo = jsonObject.getJSONObject("info");
				String responseCode = jsonInfo.getString("response_code");
				String responseMsg = jsonInfo.getString("response_message");
				ro.setInfo(new Info(responseCode, responseMsg));
			}
		}
		return ro;
	}

	/**
	 * 验证oauth 是否返回错误
	 * 
	 * @param josn
	 * @param type
	 * @return
	 */
	private ResultObject OauthVerify(String josn, String type) {
		// There are three failure branches (empty input, text not starting with a brace or
		// bracket, and parsed value not an object). All of them give success=false and choose a
		// message by network state, so callers show the same text for each.
		if (!SystemUtil.isNull(josn)) {
			// The prefix test lets a leading "[" through. A top-level array then parses to a
			// JSONArray and falls to the failure branch below. Text with leading whitespace fails
			// here.
			if (josn.startsWith("{") || josn.startsWith("[")) {
				Object object = JSON.parse(josn);
				// Only a JSON object counts as a usable reply. Any parse exception from malformed
				// text is not caught here and reaches the caller.
				if (object instanceof JSONObject) {
					// Success means only that the body is a JSON object. Whether it reports an
					// error is recorded separately in the service flag.
					ro.setSuccess(true);
					JSONObject jsonObject = JSON.parseObject(josn);
					oAuthException = new OAuthException();
					oAuthException.setType(type);

					// Reads the three error markers from the top level first. A nested exception
					// object then overrides them below.
					Object exception = jsonObject.get("exception");
					Object error = jsonObject.get("error");
					Object error_description = jsonObject.get("error_description");
					// When exception is an object, its own error and error_description replace the
					// top-level values, even if the nested ones are absent. Example:
					// {"error":"x","exception":{}} ends with both values null, but the exception
					// itself is still stored.
					if (exception instanceof JSONObject) {
						oAuthException.setException(exception);
						JSONObject exceptionObject = (JSONObject) exception;
						error = exceptionObject.get("error");
						error_description = exceptionObject.get("error_description");
					}
					oAuthException.setError(error);
					oAuthException.setError_description(error_description);
					// Service is true only when none of the three markers was stored. Any one of
					// them, even with a blank value, makes the reply an error.
					if (oAuthException.getError_description() == null && oAuthException.getError() == null
							&& oAuthException.getException() == null) {
						ro.setService(true);
					} else {
						ro.setService(false);
						// The error code is normalised to a String. A missing or non-String error
						// becomes "100". Example: {"error":5} yields error "100".
						if (error == null) {
							error = "100";
						} else {
							if (!(error instanceof String)) {
								error = "100";
							}
						}
						// The same normalisation applies to the description. A missing or
						// non-String value becomes the fixed unknown-error retry message, so the
						// UI always has text to show.
						if (error_description == null) {
							error_description = "发生未知错误，请稍后重试";
						} else {
							if (!(error_description instanceof String)) {
								error_description = "发生未知错误，请稍后重试";
							}
						}
						oAuthException.setError(error);
						oAuthException.setError_description(error_description);
						// Only the error path attaches the exception. A clean reply leaves
						// whatever exception an earlier call set on ro.
						ro.setoAuthException(oAuthException);
					}
				} else {
					// The body was valid JSON but not an object, for example a top-level array.
					// The message says to check the network if it is down, otherwise that the
					// request failed or timed out.
					ro.setSuccess(false);
					if (!SystemUtil.isNetworkAvailable(context)) {
						ro.setMessage("请检查您的网络连接");
					} else {
						ro.setMessage("请求失败或服务器未及时响应");
					}
				}
			} else {
				// Non-JSON text such as an HTML error page lands here. The message depends only on
				// current connectivity.
				ro.setSuccess(false);
				if (!SystemUtil.isNetworkAvailable(context)) {
					ro.setMessage("请检查您的网络连接");
				} else {
					ro.setMessage("请求失败或服务器未及时响应");
				}
			}
		} else {
			// Handles input that SystemUtil.isNull reports as empty.
			ro.setSuccess(false);
			if (!SystemUtil.isNetworkAvailable(context)) {
				ro.setMessage("请检查您的网络连接");
			} else {
				ro.setMessage("请求失败或服务器未及时响应");
			}
		}
		return ro;
	}

	/**
	 * 解析oauth令牌
	 * 
	 * @param josn
	 * @return
	 */
	public ResultObject oauthtoken(String josn, String type) {
		// Token replies are read from the top level rather than from info/data. Other parsers
		// (updateMobileNew, getAccountBalance, getRechargeDetail, getExpendDetail) also route
		// through here, so on a clean reply they first get an OAuthInfo as data.
		ro = OauthVerify(josn, type);
		if (ro.isSuccess()) {
			if (ro.isService()) {
				JSONObject jsonObject = JSON.parseObject(josn);
				String access_token = jsonObject.getString("access_token");
				String token_type = jsonObject.getString("token_type");
				String refresh_token = jsonObject.getString("refresh_token");
				// All token fields are read with getString, so a numeric expires_in becomes its
				// decimal text and absent fields stay null.
				String expires_in = jsonObject.getString("expires_in");
				String scope = jsonObject.getString("scope");
				OAuthInfo oAuthInfo = new OAuthInfo();
				oAuthInfo.setAccess_token(access_token);
				oAuthInfo.setToken_type(token_type);
				oAuthInfo.setRefresh_token(refresh_token);
				oAuthInfo.setExpires_in(expires_in);
				oAuthInfo.setScope(scope);
				// The parse time is stamped on the token, giving expires_in a reference point for
				// later expiry checks.
				oAuthInfo.setTimestamp(SystemUtil.getCurrentTime());
				ro.setData(oAuthInfo);
			}
		}
		return ro;
	}

	/**
	 * 获取登录人的信息 getUserInformation
	 * 
	 * @param josn
	 * @return
	 */
	public ResultObject getUserInformation(String josn) {
		// Requires an info object on any clean reply. User data is read only when response_code is
		// "200".
		ro = OauthVerify(josn, BUSINESS);
		if (ro.isSuccess()) {
			if (ro.isService()) {
				JSONObject jsonObject = JSON.parseObject(josn);
				JSONObject jsonInfo = jsonObject.getJSONObject("info");
				String responseCode = jsonInfo.getString("response_code");
				String responseMsg = jsonInfo.getString("response_message");
				ro.setInfo(new Info(responseCode, responseMsg));
				// Requires a data object on a "200" reply. isAuth, userId and userType are set
				// even when absent (null), but orgId is set only when the key exists.
				if (SUCCESS.equals(responseCode)) {
					JSONObject jsonData = jsonObject.getJSONObject("data");
					String isAuth = jsonData.getString("isAuth");
					String userId = jsonData.getString("userId");
					String userType = jsonData.getString("userType");
					UserInfo userInfo = new UserInfo();
					if (jsonData.containsKey("orgId")) {
						String orgId = jsonData.getString("orgId");
						userInfo.setOrgId(orgId);
					}
					userInfo.setIsAuth(isAuth);
					userInfo.setUserId(userId);
					userInfo.setUserType(userType);
					ro.setData(userInfo);
				}
			}
		}
		return ro;
	}

	/**
	 * The returned map always holds the smsType the caller passed in, so the callback can tell
	 * which SMS flow answered. smsCode is added only on a "200" reply.
	 */
	public ResultObject smsCode(String josn, String smsType) {
		ro = OauthVerify(josn, BUSINESS);
		if (ro.isSuccess()) {
			if (ro.isService()) {
				JSONObject jsonObject = JSON.parseObject(josn);
				JSONObject jsonInfo = jsonObject.getJSONObject("info");
				String responseCode = jsonInfo.getString("response_code");
				String responseMsg = jsonInfo.getString("response_message");
				// The map is created before the code check, so data is set on any clean service
				// reply, not only on success.
				mapData = new HashMap<>();
				mapData.put("smsType", smsType);
				if (SUCCESS.equals(responseCode)) {
					JSONObject jsonData = (JSONObject) jsonObject.get("data");
					String smsCode = jsonData.getString("smsCode");
					mapData.put("smsCode", smsCode);
				}
				ro.setInfo(new Info(responseCode, responseMsg));
				ro.setData(mapData);
			}
		}
		return ro;
	}

	/**
	 * 首页接口
	 */
	public ResultObject homeIndex(String josn) {
		// Requires data to contain a toolList array. A missing toolList throws when its size is
		// read.
		ro = OauthVerify(josn, BUSINESS);
		if (ro.isSuccess()) {
			if (ro.isService()) {
				JSONObject jsonObject = JSON.parseObject(josn);
				JSONObject jsonInfo = jsonObject.getJSONObject("info");
				String responseCode = jsonInfo.getString("response_code");
				String responseMsg = jsonInfo.getString("response_message");
				ro.setInfo(new Info(responseCode, responseMsg));
				if (SUCCESS.equals(responseCode)) {
					JSONObject jsonData = jsonObject.getJSONObject("data");
					mapData = new HashMap<>();
					JSONArray jsonArray = jsonData.getJSONArray("toolList");
					List<HomeTools> list = new ArrayList<>();
					// The OCR and VIN settings are copied as raw Objects without conversion.
					// Callers get whatever JSON type the server sent, and null for absent keys.
					Object ocrSecret = jsonData.get("ocrSecret");
					Object ocrUrl = jsonData.get("ocrUrl");
					Object ocrKey = jsonData.get("ocrKey");
					Object vinMsg = jsonData.get("vinMsg");
					Object vinMode = jsonData.get("vinMode");

					Object ocrSecret2 = jsonData.get("ocrSecret2");
					Object ocrUrl2 = jsonData.get("ocrUrl2");
					Object ocrKey2 = jsonData.get("ocrKey2");

					// Each tool entry is mapped field by field, and imageUrl is stored as imgUrl.
					// The list keeps server order.
					for (int i = 0; i < jsonArray.size(); i++) {
						JSONObject job = (JSONObject) jsonArray.get(i);
						HomeTools homeTools = new HomeTools();
						homeTools.setTitle(job.getString("title"));
						homeTools.setImgUrl(job.getString("imageUrl"));
						homeTools.setJumpUrl(job.getString("jumpUrl"));
						homeTools.setIsMaintain(job.getString("isMaintain"));
						homeTools.setIsShow(job.getString("isShow"));
						homeTools.setMainMsg(job.getString("mainMsg"));
						list.add(homeTools);
					}
					mapData.put("toolList", list);
					mapData.put("ocrSecret", ocrSecret);
					mapData.put("ocrUrl", ocrUrl);
					mapData.put("ocrKey", ocrKey);
					mapData.put("vinMsg", vinMsg);
					mapData.put("vinMode", vinMode);

					mapData.put("ocrSecret2", ocrSecret2);
					mapData.put("ocrUrl2", ocrUrl2);
					mapData.put("ocrKey2", ocrKey2);
					ro.setData(mapData);
				}
			}
		}
		return ro;
	}

	/**
	 * 首页广告
	 * 
	 * @param josn
	 * @return
	 */
	public ResultObject homeAd(String josn) {
		// The article list goes under "dataList" and the unread count under "unReadNum". adList
		// must be present on a "200" reply.
		ro = OauthVerify(josn, BUSINESS);
		if (ro.isSuccess()) {
			if (ro.isService()) {
				JSONObject jsonObject = JSON.parseObject(josn);
				JSONObject jsonInfo = jsonObject.getJSONObject("info");
				String responseCode = jsonInfo.getString("response_code");
				String responseMsg = jsonInfo.getString("response_message");
				ro.setInfo(new Info(responseCode, responseMsg));
				if (SUCCESS.equals(responseCode)) {
					JSONObject jsonData = jsonObject.getJSONObject("data");
					JSONArray jsonArray = jsonData.getJSONArray("adList");
					// The unread count is read as text. A numeric value becomes its decimal
					// string.
					String unReadNum = jsonData.getString("unReadNum");
					mapData = new HashMap<>();
					List<HomeArticle> list = new ArrayList<>();
					for (int i = 0; i < jsonArray.size(); i++) {
						JSONObject job = (JSONObject) jsonArray.get(i);
						HomeArticle homeArticle = new HomeArticle();
						homeArticle.setTitle(job.getString("title"));
						homeArticle.setImgUrl(job.getString("imageUrl"));
						homeArticle.setJumpUrl(job.getString("jumpUrl"));
						homeArticle.setAuthor(job.getString("author"));
						homeArticle.setShowTime(job.getString("showTime"));
						homeArticle.setIconUrl(job.getString("iconUrl"));
						homeArticle.setType(job.getString("type"));
						list.add(homeArticle);
					}
					mapData.put("dataList", list);
					mapData.put("unReadNum", unReadNum);
					ro.setData(mapData);
				}
			}
		}
		return ro;
	}

	/**
	 * 查询接口 query
	 * 
	 * @param josn
	 * @return
	 */
	public ResultObject query(String josn) {
		// The map always carries the same twelve fields plus brandList. On the listed failure
		// codes they keep their empty-string defaults, so callers can read every key without null
		// checks for those cases.
		ro = OauthVerify(josn, BUSINESS);
		if (ro.isSuccess()) {
			if (ro.isService()) {
				JSONObject jsonObject = JSON.parseObject(josn);
				JSONObject jsonInfo = jsonObject.getJSONObject("info");
				String responseCode = jsonInfo.getString("response_code");
				String responseMsg = jsonInfo.getString("response_message");
				ro.setInfo(new Info(responseCode, responseMsg));
				if (SUCCESS.equals(responseCode)) {
					JSONObject jsonData = jsonObject.getJSONObject("data");
					mapData = new HashMap<>();
					JSONArray jsonArray = jsonData.getJSONArray("brandList");
					List<QueryConfirm> list = new ArrayList<>();
					// These are initialised to "" rather than null so that the skipped branch
					// still yields empty strings. vin_code and vin_msg are always read from data.
					String vin_code = "";
					String vin_msg = "";
					String modelInfo = "";
					String isIntegral = "";
					String isShowIntegral = "";
					String integralMsg = "";
					String price = "";
					String integralNum = "";
					String balanceAmount = "";
					String vin = "";
					String brandImage = "";
					String brand = "";
					// vin_code must be present, because the following equals calls run on it. A
					// null vin_code throws.
					vin_code = jsonData.getString("vin_code");
					vin_msg = jsonData.getString("vin_msg");
					// 这些代码表示查询失败，只返回空的车型信息
					if (!vin_code.equals("1001") && !vin_code.equals("1041") && !vin_code.equals("1042")
							&& !vin_code.equals("1043") && !vin_code.equals("1000") && !vin_code.equals("1004")
							&& !vin_code.equals("1005")) {
						// Example: vin_code "1001" skips this block, so brandList is empty and
						// modelInfo, price, vin and the other fields are "". Any code not in the
						// seven listed fills them from data. brandList items are key/value pairs
						// stored as title/desc.
						for (int i = 0; i < jsonArray.size(); i++) {
							JSONObject job = (JSONObject) jsonArray.get(i);
							QueryConfirm queryConfirm = new QueryConfirm();
							queryConfirm.setTitle(job.getString("key"));
							queryConfirm.setDesc(job.getString("value"));
							list.add(queryConfirm);
						}
						modelInfo = jsonData.getString("modelInfo");
						isIntegral = jsonData.getString("isIntegral");
						vin_code = jsonData.getString("vin_code");
						isShowIntegral = jsonData.getString("isShowIntegral");
						integralMsg = jsonData.getString("integralMsg");
						price = jsonData.getString("price");
						integralNum = jsonData.getString("integralNum");
						balanceAmount = jsonData.getString("balanceAmount");
						vin = jsonData.getString("vin");
						brandImage = jsonData.getString("brandImage");
						brand = jsonData.getString("brand");
					}
					// These puts run for both outcomes. Only the values differ between the skipped
					// and filled cases.
					mapData.put("modelInfo", modelInfo);
					mapData.put("isIntegral", isIntegral);
					mapData.put("vin_code", vin_code);
					mapData.put("isShowIntegral", isShowIntegral);
					mapData.put("integralMsg", integralMsg);
					mapData.put("price", price);
					mapData.put("integralNum", integralNum);
					mapData.put("balanceAmount", balanceAmount);
					mapData.put("vin", vin);
					mapData.put("vin_msg", vin_msg);
					mapData.put("brandImage", brandImage);
					mapData.put("brand", brand);
					mapData.put("brandList", list);
					ro.setData(mapData);
				}
			}
		}
		return ro;
	}

	/**
	 * 订单中心-购买报告
	 * 
	 * @param josn
	 * @return
	 */
	public ResultObject buyReport(String josn) {
		// Two codes produce data. On "200" the data holds only reportId. On "204" it also holds
		// activity and recharge details. Any other code leaves data as it was.
		ro = OauthVerify(josn, BUSINESS);
		if (ro.isSuccess()) {
			if (ro.isService()) {
				JSONObject jsonObject = JSON.parseObject(josn);
				JSONObject jsonInfo = jsonObject.getJSONObject("info");
				String responseCode = jsonInfo.getString("response_code");
				String responseMsg = jsonInfo.getString("response_message");
				ro.setInfo(new Info(responseCode, responseMsg));
				if (SUCCESS.equals(responseCode)) {
					// The containsKey check means a reply without a data key gives a result with
					// info but no new data.
					if (jsonObject.containsKey("data")) {
						JSONObject jsonData = jsonObject.getJSONObject("data");
						String reportId = jsonData.getString("reportId");
						mapData = new HashMap<>();
						mapData.put("reportId", reportId);
						ro.setData(mapData);
					}
				} else if ("204".equals(responseCode)) {
					if (jsonObject.containsKey("data")) {
						JSONObject jsonData = jsonObject.getJSONObject("data");
						String reportId = jsonData.getString("reportId");
						String activityMsg = jsonData.getString("activityMsg");

						String minMoney = jsonData.getString("minMoney");
						String minMoneyMsg = jsonData.getString("minMoneyMsg");
						String rechargeActivityMsg = jsonData.getString("rechargeActivityMsg");
						String balanceAmount = jsonData.getString("balanceAmount");
						mapData = new HashMap<>();
						mapData.put("reportId", reportId);
						mapData.put("activityMsg", activityMsg);

						mapData.put("minMoney", minMoney);
						mapData.put("minMoneyMsg", minMoneyMsg);
						// The server field rechargeActivityMsg is stored under "annunciate", the
						// same key getAccountBalance and getSplash use for that text.
						mapData.put("annunciate", rechargeActivityMsg);

						mapData.put("balanceAmount", balanceAmount);
						ro.setData(mapData);
					}
				}
			}
		}
		return ro;
	}

	/**
	 * 消息中心-获取消息列表getPushList
	 * 
	 * @param josn
	 * @return
	 */
	public ResultObject getPushList(String josn) {
		// Returns a plain List of MessageInfo rather than a map. pushList must exist on a "200"
		// reply.
		ro = OauthVerify(josn, BUSINESS);
		if (ro.isSuccess()) {
			if (ro.isService()) {
				JSONObject jsonObject = JSON.parseObject(josn);
				JSONObject jsonInfo = jsonObject.getJSONObject("info");
				String responseCode = jsonInfo.getString("response_code");
				String responseMsg = jsonInfo.getString("response_message");
				ro.setInfo(new Info(responseCode, responseMsg));
				if (SUCCESS.equals(responseCode)) {
					JSONObject jsonData = jsonObject.getJSONObject("data");
					JSONArray pushList = jsonData.getJSONArray("pushList");
					List<MessageInfo> list = new ArrayList<>();
					// Each push entry keeps server order, and all five fields are read as strings.
					for (int i = 0; i < pushList.size(); i++) {
						MessageInfo messageInfo = new MessageInfo();
						JSONObject job = (JSONObject) pushList.get(i);
						messageInfo.setReadStatus(job.getString("readStatus"));
						messageInfo.setTitle(job.getString("title"));
						messageInfo.setCrtTime(job.getString("crtTime"));
						messageInfo.setMsgId(job.getString("msgId"));
						messageInfo.setMsgContent(job.getString("msgContent"));
						list.add(messageInfo);
					}
					ro.setData(list);
				}
			}
		}
		return ro;
	}

	/**
	 * 获取我的订单列表reportList
	 * 
	 * @param josn
	 * @return
	 */
	public ResultObject reportList(String josn) {
		// Builds one ReportHistory per entry of reportList and returns the list directly.
		ro = OauthVerify(josn, BUSINESS);
		if (ro.isSuccess()) {
			if (ro.isService()) {
				JSONObject jsonObject = JSON.parseObject(josn);
				JSONObject jsonInfo = jsonObject.getJSONObject("info");
				String responseCode = jsonInfo.getString("response_code");
				String responseMsg = jsonInfo.getString("response_message");
				ro.setInfo(new Info(responseCode, responseMsg));
				if (SUCCESS.equals(responseCode)) {
					JSONObject jsonData = jsonObject.getJSONObject("data");
					JSONArray jsonArray = jsonData.getJSONArray("reportList");
					List<ReportHistory> list = new ArrayList<>();
					for (int i = 0; i < jsonArray.size(); i++) {
						JSONObject job = (JSONObject) jsonArray.get(i);
						ReportHistory reportHistory = new ReportHistory();
						// make and model are merged into one display string. Example: make "A",
						// model "B" gives "A B". A null make with model "B" gives "B". Make "A"
						// with a null model gives "A " with a trailing space.
						String make = job.getString("make");
						String model = job.getString("model");
						if (SystemUtil.isNull(make)) {
							make = "";
						} else {
							make = make + " ";
						}
						if (SystemUtil.isNull(model)) {
							model = "";
						}
						reportHistory.setMakeAmodel(make + model);
						reportHistory.setUserId(job.getString("userId"));
						reportHistory.setVin(job.getString("vin"));// 车架号
						reportHistory.setPvin(job.getString("pvin"));
						reportHistory.setShowTime(job.getString("showTime"));
						reportHistory.setReportId(job.getString("reportId"));

						reportHistory.setRemark(job.getString("remark"));
						// The server key isRefund feeds setIsRefound, and payAmount feeds
						// setPrice.
						reportHistory.setIsRefound(job.getString("isRefund"));
						reportHistory.setOrderStatus(job.getString("orderStatus"));
						reportHistory.setViewStatus(job.getString("viewStatus"));
						reportHistory.setOrderStatusMsg(job.getString("orderStatusMsg"));
						reportHistory.setOrderStatusMsg(job.getString("orderStatusMsg"));
						reportHistory.setIsMe(job.getString("isMe"));
						reportHistory.setSeriesName(job.getString("seriesName"));
						reportHistory.setPrice(job.getString("payAmount"));
						reportHistory.setLineCode(job.getString("lineCode"));
						list.add(reportHistory);
					}
					ro.setData(list);
				}
			}
		}
		return ro;
	}

	/**
	 * 获取我的交管查询列表breakRuleList
	 * 
	 * @param josn
	 * @return
	 */
	public ResultObject breakRuleList(String josn) {
		// Reads the array under ViolationOrderArray, using that exact capitalised key. Entry
		// fields are mapped as the server names them: crtTime, id, license, zkf, zfk and wcl.
		ro = OauthVerify(josn, BUSINESS);
		if (ro.isSuccess()) {
			if (ro.isService()) {
				JSONObject jsonObject = JSON.parseObject(josn);
				JSONObject jsonInfo = jsonObject.getJSONObject("info");
				String responseCode = jsonInfo.getString("response_code");
				String responseMsg = jsonInfo.getString("response_message");
				ro.setInfo(new Info(responseCode, responseMsg));
				if (SUCCESS.equals(responseCode)) {
					JSONObject jsonData = jsonObject.getJSONObject("data");
					JSONArray jsonArray = jsonData.getJSONArray("ViolationOrderArray");
					List<ReportBreakRule> list = new ArrayList<>();
					for (int i = 0; i < jsonArray.size(); i++) {
						JSONObject job = (JSONObject) jsonArray.get(i);
						ReportBreakRule reportBreakRule = new ReportBreakRule();
						reportBreakRule.setTime(job.getString("crtTime"));
						reportBreakRule.setReportId(job.getString("id"));
						reportBreakRule.setLicenseNo(job.getString("license"));
						reportBreakRule.setDeductNum(job.getString("zkf"));
						reportBreakRule.setPenaltyNum(job.getString("zfk"));
						reportBreakRule.setUnDisposeNum(job.getString("wcl"));
						list.add(reportBreakRule);
					}
					ro.setData(list);
				}
			}
		}
		return ro;
	}

	/**
	 * 获取我的估值列表evaluteList
	 * 
	 * @param josn
	 * @return
	 */
	public ResultObject evaluteList(String josn) {
		// Reads assessOrderArray. trim becomes carDesc, mileage becomes distance and city becomes
		// place. All values stay as strings.
		ro = OauthVerify(josn, BUSINESS);
		if (ro.isSuccess()) {
			if (ro.isService()) {
				JSONObject jsonObject = JSON.parseObject(josn);
				JSONObject jsonInfo = jsonObject.getJSONObject("info");
				String responseCode = jsonInfo.getString("response_code");
				String responseMsg = jsonInfo.getString("response_message");
				ro.setInfo(new Info(responseCode, responseMsg));
				if (SUCCESS.equals(responseCode)) {
					JSONObject jsonData = jsonObject.getJSONObject("data");
					JSONArray jsonArray = jsonData.getJSONArray("assessOrderArray");
					List<ReportEvalute> list = new ArrayList<>();
					for (int i = 0; i < jsonArray.size(); i++) {
						JSONObject job = (JSONObject) jsonArray.get(i);
						ReportEvalute reportEvalute = new ReportEvalute();
						reportEvalute.setTime(job.getString("crtTime"));
						reportEvalute.setReportId(job.getString("id"));
						reportEvalute.setCarDesc(job.getString("trim"));
						reportEvalute.setDistance(job.getString("mileage"));
						reportEvalute.setLicenseTime(job.getString("licenseTime"));
						reportEvalute.setPlace(job.getString("city"));
						list.add(reportEvalute);
					}
					ro.setData(list);
				}
			}
		}
		return ro;
	}

	/**
	 * 获取我的验车列表inspectList
	 * 
	 * @param josn
	 * @return
	 */
	public ResultObject inspectList(String josn) {
		// Reads checkOrderList into ReportInspect entries, storing id as reportId.
		ro = OauthVerify(josn, BUSINESS);
		if (ro.isSuccess()) {
			if (ro.isService()) {
				JSONObject jsonObject = JSON.parseObject(josn);
				JSONObject jsonInfo = jsonObject.getJSONObject("info");
				String responseCode = jsonInfo.getString("response_code");
				String responseMsg = jsonInfo.getString("response_message");
				ro.setInfo(new Info(responseCode, responseMsg));
				if (SUCCESS.equals(responseCode)) {
					JSONObject jsonData = jsonObject.getJSONObject("data");
					JSONArray jsonArray = jsonData.getJSONArray("checkOrderList");
					List<ReportInspect> list = new ArrayList<>();
					for (int i = 0; i < jsonArray.size(); i++) {
						JSONObject job = (JSONObject) jsonArray.get(i);
						ReportInspect reportInspect = new ReportInspect();
						reportInspect.setTime(job.getString("crtTime"));
						reportInspect.setReportId(job.getString("id"));
						reportInspect.setLicenseNo(job.getString("license"));
						reportInspect.setName(job.getString("name"));
						// The "" prefix turns a missing carStatus into the four-character text
						// null instead of a null reference.
						reportInspect.setInspectState("" + job.getString("carStatus"));
						list.add(reportInspect);
					}
					ro.setData(list);
				}
			}
		}
		return ro;
	}

	/**
	 * 获取账户信息-getAccountInformation
	 * 
	 * @param josn
	 * @return
	 */
	public ResultObject getAccountInformation(String josn) {
		// Fills a new UserInfo with account and profile fields. Absent fields among the first
		// twelve become null, while area, orgName and businessNum are set only when their keys
		// exist.
		ro = OauthVerify(josn, BUSINESS);
		if (ro.isSuccess()) {
			if (ro.isService()) {
				JSONObject jsonObject = JSON.parseObject(josn);
				JSONObject jsonInfo = jsonObject.getJSONObject("info");
				String responseCode = jsonInfo.getString("response_code");
				String responseMsg = jsonInfo.getString("response_message");
				ro.setInfo(new Info(responseCode, responseMsg));
				if (SUCCESS.equals(responseCode)) {
					JSONObject jsonData = jsonObject.getJSONObject("data");
					UserInfo userInfo = new UserInfo();
					userInfo.setAccountBalance(jsonData.getString("accountBalance"));
					userInfo.setUserIntegral(jsonData.getString("userIntegral"));
					userInfo.setRealName(jsonData.getString("realName"));
					userInfo.setLoginId(jsonData.getString("loginId"));
					userInfo.setHeadImg(jsonData.getString("headImg"));
					userInfo.setGender(jsonData.getString("gender"));
					userInfo.setMobile(jsonData.getString("mobile"));
					userInfo.setIdCard(jsonData.getString("idCard"));
					userInfo.setNickName(jsonData.getString("nickName"));
					userInfo.setUnReadNum(jsonData.getString("unReadNum"));
					userInfo.setUnreadReport(jsonData.getString("unreadReport"));
					userInfo.setUnpayOrder(jsonData.getString("unpayOrder"));
					if (jsonData.containsKey("area")) {
						userInfo.setArea(jsonData.getString("area"));
					}
					if (jsonData.containsKey("orgName")) {
						userInfo.setOrgName(jsonData.getString("orgName"));
					}
					if (jsonData.containsKey("businessNum")) {
						userInfo.setBusinessNum(jsonData.getString("businessNum"));
					}
					ro.setData(userInfo);
				}
			}
		}
		return ro;
	}

	/**
	 * 登录成功后修改用户新手机号updateMobileNew
	 * 
	 * @param josn
	 * @return
	 */
	public ResultObject updateMobileNew(String josn) {
		// Goes through oauthtoken, so on a clean reply data first holds an OAuthInfo. The info
		// block is then read from the same body, and this result carries only that info as its new
		// value.
		ro = oauthtoken(josn, BUSINESS);
		if (ro.isSuccess()) {
			if (ro.isService()) {
				JSONObject jsonObject = JSON.parseObject(josn);
				JSONObject jsonInfo = jsonObject.getJSONObject("info");
				String responseCode = jsonInfo.getString("response_code");
				String responseMsg = jsonInfo.getString("response_message");
				ro.setInfo(new Info(responseCode, responseMsg));
				if (SUCCESS.equals(responseCode)) {
					jsonObject.getJSONObject("data");
				}
			}
		}
		return ro;
	}

	/**
	 * 账户余额balance
	 * 
	 * @param josn
	 * @return
	 */
	public ResultObject getAccountBalance(String josn) {
		// Goes through oauthtoken. A clean reply first gets an OAuthInfo as data, which the
		// balance map replaces only on a "200" code.
		ro = oauthtoken(josn, BUSINESS);
		if (ro.isSuccess()) {
			if (ro.isService()) {
				JSONObject jsonObject = JSON.parseObject(josn);
				JSONObject jsonInfo = jsonObject.getJSONObject("info");
				String responseCode = jsonInfo.getString("response_code");
				String responseMsg = jsonInfo.getString("response_message");
				ro.setInfo(new Info(responseCode, responseMsg));
				if (SUCCESS.equals(responseCode)) {
					JSONObject jsonData = jsonObject.getJSONObject("data");
					String balance = jsonData.getString("balance");
					String recharge = jsonData.getString("recharge");
					String returnCash = jsonData.getString("returnCash");
					String minMoney = jsonData.getString("minMoney");
					String minMoneyMsg = jsonData.getString("minMoneyMsg");
					String annunciate = jsonData.getString("annunciate");
					mapData = new HashMap<>();
					mapData.put("balance", balance);
					mapData.put("recharge", recharge);
					mapData.put("returnCash", returnCash);
					mapData.put("annunciate", annunciate);
					mapData.put("minMoney", minMoney);
					mapData.put("minMoneyMsg", minMoneyMsg);
					ro.setData(mapData);
				}
			}
		} else {
			// The else covers every OauthVerify failure. It overwrites the network or timeout
			// message with a fixed data-parse-failure text.
			ro.setSuccess(false);
			ro.setMessage("数据解析异常");
		}
		return ro;
	}

	/**
	 * 充值明细rechargeDetail
	 * 
	 * @param josn
	 * @return
	 */
	public ResultObject getRechargeDetail(String josn) {
		// Returns a List of RechargeInfo. The server fields date and orderMode are stored as time
		// and resource. detailList must be present on a "200" reply.
		ro = oauthtoken(josn, BUSINESS);
		if (ro.isSuccess()) {
			if (ro.isService()) {
				JSONObject jsonObject = JSON.parseObject(josn);
				JSONObject jsonInfo = jsonObject.getJSONObject("info");
				String responseCode = jsonInfo.getString("response_code");
				String responseMsg = jsonInfo.getString("response_message");
				ro.setInfo(new Info(responseCode, responseMsg));
				if (SUCCESS.equals(responseCode)) {
					JSONObject jsonData = jsonObject.getJSONObject("data");
					JSONArray jsonArray = jsonData.getJSONArray("detailList");
					List<RechargeInfo> list = new ArrayList<>();
					if (jsonArray.size() > 0) {
						for (int i = 0; i < jsonArray.size(); i++) {
							JSONObject job = (JSONObject) jsonArray.get(i);
							RechargeInfo rechargeInfo = new RechargeInfo();
							rechargeInfo.setTitle(job.getString("title"));
							rechargeInfo.setPrice(job.getString("price"));
							rechargeInfo.setTime(job.getString("date"));
							rechargeInfo.setResource(job.getString("orderMode"));
							list.add(rechargeInfo);
						}
					}
					ro.setData(list);
				}
			}
		}
		return ro;
	}

	/**
	 * 消费明细ExpendDetail
	 * 
	 * @param josn
	 * @return
	 */
	public ResultObject getExpendDetail(String josn) {
		// Uses the same detailList layout and the same RechargeInfo bean as getRechargeDetail.
		// Only the endpoint that produced the JSON differs.
		ro = oauthtoken(josn, BUSINESS);
		if (ro.isSuccess()) {
			if (ro.isService()) {
				JSONObject jsonObject = JSON.parseObject(josn);
				JSONObject jsonInfo = jsonObject.getJSONObject("info");
				String responseCode = jsonInfo.getString("response_code");
				String responseMsg = jsonInfo.getString("response_message");
				ro.setInfo(new Info(responseCode, responseMsg));
				if (SUCCESS.equals(responseCode)) {
					JSONObject jsonData = jsonObject.getJSONObject("data");
					JSONArray jsonArray = jsonData.getJSONArray("detailList");
					List<RechargeInfo> list = new ArrayList<>();
					if (jsonArray.size() > 0) {
						for (int i = 0; i < jsonArray.size(); i++) {
							JSONObject job = (JSONObject) jsonArray.get(i);
							RechargeInfo expendInfo = new RechargeInfo();
							expendInfo.setTitle(job.getString("title"));
							expendInfo.setPrice(job.getString("price"));
							expendInfo.setTime(job.getString("date"));
							expendInfo.setResource(job.getString("orderMode"));
							list.add(expendInfo);
						}
					}
					ro.setData(list);
				}
			}
		}
		return ro;
	}

	/**
	 * 获取好友信息
	 * 
	 * @param josn
	 * @return
	 */
	public ResultObject getUserFriendInfo(String josn) {
		// Splits contacts into two lists. registerList entries carry five fields, including
		// userName stored as cjdName. unregisterList entries carry only realName and mobile.
		ro = OauthVerify(josn, BUSINESS);
		if (ro.isSuccess()) {
			if (ro.isService()) {
				JSONObject jsonObject = JSON.parseObject(josn);
				JSONObject jsonInfo = jsonObject.getJSONObject("info");
				String responseCode = jsonInfo.getString("response_code");
				String responseMsg = jsonInfo.getString("response_message");
				ro.setInfo(new Info(responseCode, responseMsg));
				if (SUCCESS.equals(responseCode)) {
					mapData = new HashMap<>();
					List<ContactInfo> mList = new ArrayList<>();
					List<ContactInfo> uList = new ArrayList<>();
					JSONObject jsonData = jsonObject.getJSONObject("data");
					String authRule = jsonData.getString("authRule");
					String registerRule = jsonData.getString("registerRule");
					String unregisterNum = jsonData.getString("unregisterNum");
					String registerNum = jsonData.getString("registerNum");
					JSONArray registerArray = jsonData.getJSONArray("registerList");
					// Both arrays must be present on a "200" reply, because their sizes are read
					// without a null check.
					if (registerArray.size() > 0) {
						for (int i = 0; i < registerArray.size(); i++) {
							JSONObject job = (JSONObject) registerArray.get(i);
							ContactInfo contactInfo = new ContactInfo();
							contactInfo.setName(job.getString("realName"));
							contactInfo.setMobile(job.getString("mobile"));
							contactInfo.setCjdName(job.getString("userName"));
							contactInfo.setHeadImg(job.getString("headImg"));
							contactInfo.setAuthState(job.getString("authState"));
							mList.add(contactInfo);
						}
					}
					// The two lists go under "registerList" and "unregisterList", alongside the
					// counts and rule texts read as strings.
					JSONArray unregisterArray = jsonData.getJSONArray("unregisterList");
					if (unregisterArray.size() > 0) {
						for (int i = 0; i < unregisterArray.size(); i++) {
							JSONObject job = (JSONObject) unregisterArray.get(i);
							ContactInfo contactInfo = new ContactInfo();
							contactInfo.setName(job.getString("realName"));
							contactInfo.setMobile(job.getString("mobile"));
							uList.add(contactInfo);
						}
					}
					mapData.put("unregisterList", uList);
					mapData.put("registerList", mList);
					mapData.put("authRule", authRule);
					mapData.put("unregisterNum", unregisterNum);
					mapData.put("registerNum", registerNum);
					mapData.put("registerRule", registerRule);
					ro.setData(mapData);
				}
			}
		}
		return ro;
	}

	/**
	 * 邀请好友实现短信获取分享id
	 * 
	 * @param josn
	 * @param contactInfo
	 * @return
	 */
	public ResultObject invitationShortSms(String josn, ContactInfo contactInfo) {
		// The caller's ContactInfo is echoed into the map next to shareId and msgContent, so the
		// code that sends the SMS knows which contact it belongs to.
		ro = OauthVerify(josn, BUSINESS);
		if (ro.isSuccess()) {
			if (ro.isService()) {
				JSONObject jsonObject = JSON.parseObject(josn);
				JSONObject jsonInfo = jsonObject.getJSONObject("info");
				String responseCode = jsonInfo.getString("response_code");
				String responseMsg = jsonInfo.getString("response_message");
				ro.setInfo(new Info(responseCode, responseMsg));
				if (SUCCESS.equals(responseCode)) {
					JSONObject jsonData = jsonObject.getJSONObject("data");
					String shareId = jsonData.getString("shareId");
					String msgContent = jsonData.getString("msgContent");
					mapData = new HashMap<>();
					mapData.put("shareId", shareId);
					mapData.put("msgContent", msgContent);
					// This is the same object the caller passed, not a copy, so changes made to it
					// later are visible through the map.
					mapData.put("contactInfo", contactInfo);
					ro.setData(mapData);
				}
			}
		}
		return ro;
	}

	/**
	 * 获取好友分享链接getFriendShareUrl
	 * 
	 * @param josn
	 * @return
	 */
	public ResultObject getFriendShareUrl(String josn) {
		// Copies the four share fields into a map under the same names. Absent fields map to null.
		ro = OauthVerify(josn, BUSINESS);
		if (ro.isSuccess()) {
			if (ro.isService()) {
				JSONObject jsonObject = JSON.parseObject(josn);
				JSONObject jsonInfo = jsonObject.getJSONObject("info");
				String responseCode = jsonInfo.getString("response_code");
				String responseMsg = jsonInfo.getString("response_message");
				ro.setInfo(new Info(responseCode, responseMsg));
				if (SUCCESS.equals(responseCode)) {
					JSONObject jsonData = jsonObject.getJSONObject("data");
					mapData = new HashMap<>();
					String shareTitle = jsonData.getString("shareTitle");
					String shareUrl = jsonData.getString("shareUrl");
					String shareImg = jsonData.getString("shareImg");
					String shareContent = jsonData.getString("shareContent");
					mapData.put("shareTitle", shareTitle);
					mapData.put("shareUrl", shareUrl);
					mapData.put("shareImg", shareImg);
					mapData.put("shareContent", shareContent);
					ro.setData(mapData);
				}
			}
		}
		return ro;
	}

	/**
	 * 获取积分列表
	 * 
	 * @param josn
	 * @return
	 */
	public ResultObject userIntegralList(String josn) {
		// Returns summary texts plus the entry list under "dataList". integralList must be present
		// on a "200" reply.
		ro = OauthVerify(josn, BUSINESS);
		if (ro.isSuccess()) {
			if (ro.isService()) {
				JSONObject jsonObject = JSON.parseObject(josn);
				JSONObject jsonInfo = jsonObject.getJSONObject("info");
				String responseCode = jsonInfo.getString("response_code");
				String responseMsg = jsonInfo.getString("response_message");
				ro.setInfo(new Info(responseCode, responseMsg));
				if (SUCCESS.equals(responseCode)) {
					JSONObject jsonObjectData = jsonObject.getJSONObject("data");
					String integralRecordTitle = jsonObjectData.getString("integralRecordTitle");
					String totalIntegral = jsonObjectData.getString("totalIntegral");
					String integralRulesLink = jsonObjectData.getString("integralRulesLink");
					List<Integral> integrals = new ArrayList<>();
					// The direct cast requires integralList to be an array. Any other JSON type
					// throws a ClassCastException.
					JSONArray array = (JSONArray) jsonObjectData.get("integralList");
					if (array.size() > 0) {
						for (int i = 0; i < array.size(); i++) {
							JSONObject job = (JSONObject) array.get(i);
							Integral integral = new Integral();
							integral.setIntegralName(job.getString("integralName"));
							integral.setIntegralNum(job.getString("integralNum"));
							integral.setIntegralDate(job.getString("integralDate"));
							integral.setIntegralType(job.getString("integralType"));
							integrals.add(integral);
						}
					}
					mapData = new HashMap<>();
					mapData.put("integralRecordTitle", integralRecordTitle);
					mapData.put("totalIntegral", totalIntegral);
					mapData.put("integralRulesLink", integralRulesLink);
					mapData.put("dataList", integrals);
					ro.setData(mapData);
				}
			}
		}
		return ro;
	}

	/**
	 * aliyun
	 * 
	 * @param josn
	 * @return
	 */
	public ResultObject getAliyunInfo(String josn) {
		// Copies endpoint, accessKeyId, accessKeySecret and securityToken into a String-to-String
		// map under the same names. Nothing else is read from data.
		ro = OauthVerify(josn, BUSINESS);
		if (ro.isSuccess()) {
			if (ro.isService()) {
				JSONObject jsonObject = JSON.parseObject(josn);
				JSONObject jsonInfo = jsonObject.getJSONObject("info");
				String responseCode = jsonInfo.getString("response_code");
				String responseMsg = jsonInfo.getString("response_message");
				ro.setInfo(new Info(responseCode, responseMsg));
				if (SUCCESS.equals(responseCode)) {
					JSONObject jsonObjectData = jsonObject.getJSONObject("data");
					Map<String, String> map = new HashMap<>();
					map.put("endpoint", jsonObjectData.getString("endpoint"));
					map.put("accessKeyId", jsonObjectData.getString("accessKeyId"));
					map.put("accessKeySecret", jsonObjectData.getString("accessKeySecret"));
					map.put("securityToken", jsonObjectData.getString("securityToken"));
					ro.setData(map);
				}
			}
		}
		return ro;
	}

	/**
	 * 保存以图搜车订单接口saveImageVinOrder
	 * 
	 * @param josn
	 * @return
	 */
	public ResultObject saveImageVinOrder(String josn) {
		// data holds only the report id string, not a map, on a "200" reply.
		ro = OauthVerify(josn, BUSINESS);
		if (ro.isSuccess()) {
			if (ro.isService()) {
				JSONObject jsonObject = JSON.parseObject(josn);
				JSONObject jsonInfo = jsonObject.getJSONObject("info");
				String responseCode = jsonInfo.getString("response_code");
				String responseMsg = jsonInfo.getString("response_message");
				ro.setInfo(new Info(responseCode, responseMsg));
				if (SUCCESS.equals(responseCode)) {
					JSONObject jsonObjectData = jsonObject.getJSONObject("data");
					String reportId = jsonObjectData.getString("reportId");
					ro.setData(reportId);
				}
			}
		}
		return ro;
	}

	/**
	 * 购买，解析支付信息
	 * 
	 * @param josn
	 * @return
	 */
	public ResultObject buy(String josn, String payMode) {
		// payMode picks which data fields are read. It is stored on the Alipay bean either way so
		// the caller can branch on it again.
		ro = OauthVerify(josn, BUSINESS);
		if (ro.isSuccess()) {
			if (ro.isService()) {
				JSONObject jsonObject = JSON.parseObject(josn);
				JSONObject jsonInfo = jsonObject.getJSONObject("info");
				String responseCode = jsonInfo.getString("response_code");
				String responseMsg = jsonInfo.getString("response_message");
				ro.setInfo(new Info(responseCode, responseMsg));
				if (SUCCESS.equals(responseCode)) {
					Alipay alipay = new Alipay();
					JSONObject jsonObjectData = jsonObject.getJSONObject("data");
					// Only the exact string "11" takes this four-field branch. Every other value,
					// including null, reads alipayOrderString instead.
					if ("11".equals(payMode)) {
						alipay.setOut_trade_no(jsonObjectData.getString("out_trade_no"));
						alipay.setBody(jsonObjectData.getString("body"));
						alipay.setTotal_fee(jsonObjectData.getString("total_fee"));
						alipay.setNotify_url(jsonObjectData.getString("notify_url"));
						alipay.setPayMode(payMode);
					} else {
						alipay.setAlipayOrderString(jsonObjectData.getString("alipayOrderString"));
						alipay.setPayMode(payMode);
					}
					ro.setData(alipay);
				}
			}
		}
		return ro;
	}

	/**
	 * 修改密码
	 * 
	 * @param josn
	 * @return
	 */
	public ResultObject updatePasswordByOldPwd(String josn) {
		// Only info is produced. A caller checks response_code in it to learn whether the password
		// change went through.
		ro = OauthVerify(josn, BUSINESS);
		if (ro.isSuccess()) {
			if (ro.isService()) {
				JSONObject jsonObject = JSON.parseObject(josn);
				JSONObject jsonInfo = jsonObject.getJSONObject("info");
				String responseCode = jsonInfo.getString("response_code");
				String responseMsg = jsonInfo.getString("response_message");
				ro.setInfo(new Info(responseCode, responseMsg));
				if (SUCCESS.equals(responseCode)) {
					jsonObject.getJSONObject("data");
				}
			}
		}
		return ro;
	}

	/**
	 * 用户通过短信重置密码
	 * 
	 * @param josn
	 * @return
	 */
	public ResultObject updatePasswordBySmsCode(String josn) {
		// Works the same way as updatePasswordByOldPwd: info alone reports the outcome of the
		// SMS-based reset.
		ro = OauthVerify(josn, BUSINESS);
		if (ro.isSuccess()) {
			if (ro.isService()) {
				JSONObject jsonObject = JSON.parseObject(josn);
				JSONObject jsonInfo = jsonObject.getJSONObject("info");
				String responseCode = jsonInfo.getString("response_code");
				String responseMsg = jsonInfo.getString("response_message");
				ro.setInfo(new Info(responseCode, responseMsg));
				if (SUCCESS.equals(responseCode)) {
					jsonObject.getJSONObject("data");
				}
			}
		}
		return ro;
	}

	/**
	 * 更新app接口appUpgradesVersion
	 * 
	 * @param josn
	 * @return
	 */
	public ResultObject appUpgradesVersion(String josn) {
		// Version fields are added only on a "200" reply.
		ro = OauthVerify(josn, BUSINESS);
		if (ro.isSuccess()) {
			if (ro.isService()) {
				JSONObject jsonObject = JSON.parseObject(josn);
				JSONObject jsonInfo = jsonObject.getJSONObject("info");
				String responseCode = jsonInfo.getString("response_code");
				String responseMsg = jsonInfo.getString("response_message");
				ro.setInfo(new Info(responseCode, responseMsg));
				// The map is created before the code check, so any clean service reply sets data
				// to a map, which is empty when the code is not "200".
				mapData = new HashMap<>();
				if (SUCCESS.equals(responseCode)) {
					JSONObject jsonObjectData = jsonObject.getJSONObject("data");
					mapData.put("version", jsonObjectData.getString("version"));
					mapData.put("subTitle", jsonObjectData.getString("subTitle"));
					mapData.put("appUrl", jsonObjectData.getString("appUrl"));
					mapData.put("title", jsonObjectData.getString("title"));
					mapData.put("isForcedUpdate", jsonObjectData.getString("isForcedUpdate"));
				}
				ro.setData(mapData);
			}
		}
		return ro;
	}

	/**
	 * 获取下单列表接口getEntryList
	 * 
	 * @param josn
	 * @return
	 */
	public ResultObject getEntryList(String josn) {
		// A clean reply always gets a map as data. "reportList" is present only on a "200" code.
		// barHidden is stored through setBarhidden.
		ro = OauthVerify(josn, BUSINESS);
		if (ro.isSuccess()) {
			if (ro.isService()) {
				JSONObject jsonObject = JSON.parseObject(josn);
				JSONObject jsonInfo = jsonObject.getJSONObject("info");
				String responseCode = jsonInfo.getString("response_code");
				String responseMsg = jsonInfo.getString("response_message");
				ro.setInfo(new Info(responseCode, responseMsg));
				// Created outside the code check so callers never see stale data from an earlier
				// parse on a clean non-"200" reply.
				mapData = new HashMap<>();
				if (SUCCESS.equals(responseCode)) {
					JSONObject jsonObjectData = jsonObject.getJSONObject("data");
					List<ReportInfo> reportList = new ArrayList<>();
					JSONArray entryList = jsonObjectData.getJSONArray("entryList");
					if (entryList.size() > 0) {
						for (int i = 0; i < entryList.size(); i++) {
							ReportInfo reportInfo = new ReportInfo();
							JSONObject job = (JSONObject) entryList.get(i);
							reportInfo.setStyle(job.getString("style"));
							reportInfo.setIcon(job.getString("icon"));
							reportInfo.setTitle(job.getString("title"));
							reportInfo.setUrl(job.getString("url"));
							reportInfo.setUrlEnabled(job.getString("urlEnabled"));
							reportInfo.setBarhidden(job.getString("barHidden"));
							reportList.add(reportInfo);
						}
					}
					mapData.put("reportList", reportList);
				}
				ro.setData(mapData);
			}
		}
		return ro;
	}

	/**
	 * 通过图片查询 imgQuery
	 * 
	 * @param josn
	 * @return
	 */
	public ResultObject imgQuery(String josn) {
		// Groups brand entries from the ppxx array. Each group becomes a map with "index" and
		// "brandList".
		ro = OauthVerify(josn, BUSINESS);
		if (ro.isSuccess()) {
			if (ro.isService()) {
				JSONObject jsonObject = JSON.parseObject(josn);
				JSONObject jsonInfo = jsonObject.getJSONObject("info");
				String responseCode = jsonInfo.getString("response_code");
				String responseMsg = jsonInfo.getString("response_message");
				ro.setInfo(new Info(responseCode, responseMsg));
				Map<String, Object> dataMap = new HashMap<>();
				List<Object> lastList = new ArrayList<>();
				List<String> indexList = new ArrayList<>();
				if (SUCCESS.equals(responseCode)) {
					JSONObject jsonObjectData = jsonObject.getJSONObject("data");
					JSONArray groupArray = jsonObjectData.getJSONArray("ppxx");
					// indexList and dataList are filled in the same loop, so position i of one
					// matches position i of the other. Example: groups "A" then "B" give indexList
					// [A, B], and dataList holds A's group first.
					for (int i = 0; i < groupArray.size(); i++) {
						List<Brand> brandList = new ArrayList<>();
						Map<String, Object> map = new HashMap<>();
						JSONObject job = (JSONObject) groupArray.get(i);
						String index = job.getString("index");
						JSONArray items = job.getJSONArray("items");
						for (int j = 0; j < items.size(); j++) {
							JSONObject item = items.getJSONObject(j);
							Brand brand = new Brand();
							brand.setName(item.getString("brandName"));
							brand.setImgUrl(item.getString("imageUrl"));
							brandList.add(brand);
						}
						indexList.add(index);
						map.put("index", index);
						map.put("brandList", brandList);
						lastList.add(map);
					}
					// rate, integralNum and isShow come from data itself, not from the groups, and
					// are read after the loop.
					String rate = jsonObjectData.getString("rate");
					String integralNum = jsonObjectData.getString("integralNum");
					String isShow = jsonObjectData.getString("isShow");
					dataMap.put("rate", rate);
					dataMap.put("integralNum", integralNum);
					dataMap.put("isShow", isShow);
					dataMap.put("indexList", indexList);
					dataMap.put("dataList", lastList);
					ro.setData(dataMap);
				}
			}
		}
		return ro;
	}

	/**
	 * Parses a series list where data is a top-level array of index groups, not an object. Series
	 * reuse the Brand bean, with seriesId as id. The caller's brand is returned under "brandInfo"
	 * so the screen keeps its context.
	 */
	public ResultObject getSeriesJson(String josn, Brand brand) {
		ro = OauthVerify(josn, BUSINESS);
		if (ro.isSuccess()) {
			if (ro.isService()) {
				JSONObject jsonObject = JSON.parseObject(josn);
				JSONObject jsonInfo = jsonObject.getJSONObject("info");
				String responseCode = jsonInfo.getString("response_code");
				String responseMsg = jsonInfo.getString("response_message");
				ro.setInfo(new Info(responseCode, responseMsg));
				Map<String, Object> dataMap = new HashMap<>();
				List<Object> lastList = new ArrayList<>();
				if (SUCCESS.equals(responseCode)) {
					// On a "200" reply data must be an array. An object there makes getJSONArray
					// fail.
					JSONArray dataJSONArray = jsonObject.getJSONArray("data");
					for (int i = 0; i < dataJSONArray.size(); i++) {
						List<Brand> brandList = new ArrayList<>();
						Map<String, Object> map = new HashMap<>();
						JSONObject job = (JSONObject) dataJSONArray.get(i);
						String index = job.getString("index");
						JSONArray items = job.getJSONArray("items");
						for (int j = 0; j < items.size(); j++) {
							JSONObject item = items.getJSONObject(j);
							Brand series = new Brand();
							series.setId(item.getString("seriesId"));
							series.setName(item.getString("seriesName"));
							series.setEnName(item.getString("seriesEnName"));
							series.setLevel(item.getString("level"));
							series.setPrice(item.getString("price"));
							series.setLineCode(item.getString("lineCode"));
							series.setWebStatus(item.getString("webStatus"));
							series.setMsg(item.getString("msg"));
							brandList.add(series);
						}
						map.put("index", index);
						map.put("seriesList", brandList);
						lastList.add(map);
					}
					dataMap.put("dataList", lastList);
					dataMap.put("brandInfo", brand);
					ro.setData(dataMap);
				}
			}
		}
		return ro;
	}

	/**
	 * Builds the launch-screen settings. A clean reply always gets a map as data, filled only on a
	 * "200" code.
	 */
	public ResultObject getSplash(String josn) {
		ro = OauthVerify(josn, BUSINESS);
		if (ro.isSuccess()) {
			if (ro.isService()) {
				JSONObject jsonObject = JSON.parseObject(josn);
				JSONObject jsonInfo = jsonObject.getJSONObject("info");
				String responseCode = jsonInfo.getString("response_code");
				String responseMsg = jsonInfo.getString("response_message");
				ro.setInfo(new Info(responseCode, responseMsg));
				Map<String, Object> dataMap = new HashMap<>();
				if (SUCCESS.equals(responseCode)) {

					JSONObject jsonObjectData = jsonObject.getJSONObject("data");
					// addition must be present and be an object on a "200" reply. A missing one
					// throws when its fields are read.
					JSONObject addition = (JSONObject) jsonObjectData.get("addition");
					// rechargeActivityMsg is stored as "annunciate", the key buyReport and
					// getAccountBalance also use.
					dataMap.put("annunciate", addition.getString("rechargeActivityMsg"));
					dataMap.put("minMoney", addition.getString("minMoney"));
					dataMap.put("minMoneyMsg", addition.getString("minMoneyMsg"));

					dataMap.put("imageUrl", jsonObjectData.getString("imageUrl"));
					dataMap.put("adEnabled", jsonObjectData.getString("adEnabled"));
					dataMap.put("url", jsonObjectData.getString("url"));
					dataMap.put("androidClassName", jsonObjectData.getString("androidClassName"));
					dataMap.put("target", jsonObjectData.getString("target"));
					dataMap.put("targetEnabled", jsonObjectData.getString("targetEnabled"));
					dataMap.put("needLogin", jsonObjectData.getString("needLogin"));

				}
				ro.setData(dataMap);
			}
		}
		return ro;
	}

	/**
	 * 解析OCR识别结果
	 * 
	 * @param josn
	 * @return
	 */
	public Map<String, Object> parseOcr(String josn) {
		// Resets ro to a new instance. Objects returned by earlier parsers are therefore no longer
		// changed by later calls, which now mutate this new object. The OCR reply itself bypasses
		// OauthVerify and ro.
		ro = new ResultObject();
		JSONObject jsonObject = JSON.parseObject(josn);
		Map<String, Object> map = new HashMap<>();
		map.put("engine_num", jsonObject.getString("engine_num"));
		map.put("plate_num", jsonObject.getString("plate_num"));
		map.put("vin", jsonObject.getString("vin"));
		// getBoolean yields a Boolean that is null when success is absent, so callers must not
		// unbox it directly.
		map.put("success", jsonObject.getBoolean("success"));
		return map;
	}

}
