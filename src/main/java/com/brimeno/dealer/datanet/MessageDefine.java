/*
 * Collects int codes, one per named request or action, plus a nested group of activity request
 * codes. The values are not in source order and leave gaps, for example nothing between 9 and 16
 * or between 25 and 32. A new code therefore needs a check against the full list; as declared, no
 * two outer constants share a value.
 */
package com.brimeno.dealer.datanet;

public class MessageDefine {
    public static final int OAUTHTOKEN = 1;//获取登录凭证
    public static final int OAUTHREFRESH = 2;//刷新登录凭证
    public static final int SMSCODE = 3;//获取验证码
    public static final int ALIYUNPARAMS = 4;//阿里云请求参数
    public static final int UPDATEUSERINFO = 5;//修改用户（头像）信息
    public static final int INTEGRALLIST = 6;//获取积分列表
    public static final int HOMEINDEX = 7;//首页index
    public static final int HOMEAD = 8;//首页广告
    public static final int QUERY = 9;//检测报告查询
    /**
     * Codes 16 to 20 are declared in descending order; the number, not the position, identifies
     * each one.
     */
    public static final int HISREMOVE = 20;//清空我的历史记录
    public static final int SAVEREMARK = 19;//保存备注
    public static final int VIEWREPORT = 18;//查看报告
    public static final int REPORTLIST = 17;//获取用户报告列表
    public static final int BUYREPORT = 16;//购买报告
    public static final int EVALUTELIST = 21;//评估列表
    public static final int INSPECTLIST = 22;//检测列表
    public static final int BREAKRULELIST = 23;//违章列表
    public static final int GETUSERINFOMATION = 24;//获取用户信息
    public static final int SIGNUPQUICK = 25;//快速注册
    public static final int ACCOUNTINFOMATION = 32;//账户信息
    public static final int BACKPSW = 33;//找回密码
    public static final int UPDATEPSW = 34;//修改密码
    public static final int UPINFORMATION = 35;//用户信息提交
    public static final int UPDATEMOBILE = 36;//修改手机号码
    public static final int FEEDBACK = 37;//意见反馈
    public static final int ACCOUNTBALANCE = 38;//账户余额
    public static final int RECHARGEDETAIL = 39;//充值明细
    public static final int FRIENDLIST = 40;//好友邀请列表
    public static final int INTITESHORTMSG = 41;//邀请好友发送短信
    /**
     * 50, 49 and 48 also run downward, and 53, 54, 52, 55 and 51 are scattered below, so only the
     * numbers themselves can be compared.
     */
    public static final int USERINTEGRALLIST = 50;//积分记录
    public static final int FRIENDSSHAREURL = 49;//分享地址
    public static final int REGISTERSHARECOUNT = 48;//注册分享统计
    public static final int VERSIONUPDATE = 67;//版本更新
    public static final int MSGDELALL = 53;//全部已读
    public static final int SEEPUSH = 54;//查看推送
    public static final int MSGDEL = 52;//删除设为已读
    public static final int SEEALLPUSH = 55;//查看所有推送
    public static final int VERIFY_SMS_CODE = 56;//验证码验证
    public static final int SAVEVINIMG=57;//保存VIN码图片

    public static final int MSGLIST = 51;//消息列表
    public static final int BUY = 64;//购买
    public static final int UPPSWBYOLDPSW = 65;//密码通过原密码修改
    public static final int ACCOUNTVERIFY = 68;//用户认证接口
    public static final int UPPSWBYSMSCODE = 66;//验证码修改密码

    /**
     * 86 is placed here but is the highest value in the class, one above OCREND's 85.
     */
    public static final int TAKEPICFINISH = 86;//拍摄环视照片将图片名称保存到服务器

    public static final int EXPENDDETAIL = 71;//消费明细
    public static final int ENTRYLIST = 72;//会员入驻信息列表
    public static final int H5REFRESH = 73;//H5刷新
    public static final int H5LOADMORE = 80;//H5加载下一页

    public static final int  IMAGEQUERY= 81;//图片上传 查询信息

    public static final int  IMGCHANNEL= 82;//图片上传 通道

    public static final int SPLASH = 83;//启动页

    public static final int OCRSTART = 84;//ocr开始
    public static final int OCREND = 85;//ocr结束

    /**
     * RequestCode is a separate group whose values can repeat outer ones: UPDATENAME is 3, the
     * same number as SMSCODE.
     */
    public class RequestCode{
        /**
         * 0x00001001 is 4097, and the next two codes follow as 4098 and 4099.
         */
        public static final int REQUEST_CODE_CAMERA = 0x00001001;
        public static final int REQUEST_CODE_ALBUM = 0x00001002;
        public static final int REQUEST_CODE_CAMERA_FOR_ANDROID5 = 0x00001003;
        public static final int REQUEST_CODE_ALBUM_FOR_ANDROID5 = 0x10001004;
        public static final int UPDATENAME = 3;//修改用户名
    }
}
