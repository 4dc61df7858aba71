/*
 * Holds the app's server settings as public static fields: key strings, a page size, a source tag,
 * and the addresses of the endpoints for login, buildings, consultants, customers, brokers,
 * messages and reports. Each url_ and URL_ field is built once, while the class initializes, by
 * appending a path to one of two base strings, and callers read the finished string. Because that
 * concatenation runs only then, assigning a new base afterwards leaves every built address
 * unchanged. None of the fields is final, so any code can overwrite them at run time.
 */
package com.lanmevel.doctorcerebral.utils;

/**
 * All members are static, so the class is used through its name and never needs an instance.
 */
public class ConfigMe {
    public static String token_key = "kakaoTop";
    public static String aes_key = "AES_KEY_PLACEHOLDER";
    public static String app_key = "APP_KEY_PLACEHOLDER";
    /**
     * Forty items per page; this is separate from Constant.LIST_PAGE_COUNT, which is twenty, so
     * changing one does not change the other.
     */
    public static int pageSize=40;
    public static String SOURCE_TYPE="APPAndroid";

    /**
     * Ends with a slash, so each path appended to it starts without one; url_login, for instance,
     * is this string followed directly by sysconfig/admin/login.
     */
    public static String TOPSALES_URL_STRING = "http://test.example:1050/api/";
    /**
     * Has no trailing slash, so each path appended to it starts with one, as
     * /SysConfig/Message/QueryMessageList does for url_queryMessageList; mixing the two
     * conventions would give a doubled or missing slash.
     */
    public static String TOPSALES_URL_STRING_2000 = "http://test.example:1060";
    /**
     * Ends with a question mark and is not joined with any path here, so text a caller appends
     * becomes the query part.
     */
    public static String TOPSALES_URL_ControlTalbe = "http://crm.example/APP/SaleArea_App?";

    /**
     * A complete address of its own rather than base plus path, so changing either base leaves it
     * as it is.
     */
    public static String TOPSALES_URL_About="http://api.example/about_android.html";

    /****************************************登陆******************************************/
    public static String url_login= TOPSALES_URL_STRING+"sysconfig/admin/login";
    //意见反馈
    public static String url_addFeedBack=TOPSALES_URL_STRING+"sysconfig/FeedBack/AddFeedBack";
    /**
     * These fields must stay below the base fields they use, because Java rejects reading a static
     * field by simple name in an initializer placed before that field's declaration.
     */
    public static String url_modifyPassword= TOPSALES_URL_STRING+"sysconfig/admin/ModifyPassword";
    //url_getAdminValidTime
    public static String url_getAdminValidTime= TOPSALES_URL_STRING+"SysConfig/Admin/GetAdminValidTime";
    //url_getLastDeviceId
    public static String url_getLastDeviceId= TOPSALES_URL_STRING+"SysConfig/Admin/GetLastDeviceId";
    //url_getBuildingContactsListByBuildingKid
    public static String url_getBuildingContactsListByBuildingKid=TOPSALES_URL_STRING+"building/building/GetBuildingContactsListByBuildingKid";
    //url_getIndexPageToSales
    public static String url_getIndexPageToSales=TOPSALES_URL_STRING+"building/building/GetIndexPageToSales";
    //url_getIndexPageToConsultant
    public static String url_getIndexPageToConsultant=TOPSALES_URL_STRING+"Building/building/GetIndexPageToConsultant";
    //url_getIndexPageToAnaly
    public static String url_getIndexPageToAnaly=TOPSALES_URL_STRING+"Building/Building/GetIndexPageToAnaly";
    /**
     * The path segments keep exactly the letter case written here; the strings are joined as
     * given, with no normalizing.
     */
    public static String url_getIndexPageToDelay=TOPSALES_URL_STRING+"Building/Building/GetIndexPageToDelay";
    //url_getAllConsultantByBuildingKid
    public static String url_getAllConsultantByBuildingKid=TOPSALES_URL_STRING+"building/building/GetAllConsultantByBuildingKid";
    //url_queryMessageList
    public static String url_queryMessageList=TOPSALES_URL_STRING_2000+"/SysConfig/Message/QueryMessageList";
    //url_changeMessageStatus
    public static String url_changeMessageStatus=TOPSALES_URL_STRING_2000+"/SysConfig/Message/ChangeMessageStatus";

    //url_getBusinessNumRank
    public static String url_getBusinessNumRank=TOPSALES_URL_STRING+"Building/Consultant/GetBusinessNumRank";
    //url_getTicketNumRank
    public static String url_getTicketNumRank=TOPSALES_URL_STRING+"Building/Consultant/GetTicketNumRank";
    //url_getTicketRank
    public static String url_getTicketRank=TOPSALES_URL_STRING+"Building/Consultant/GetTicketRank";
    //url_getBusinessRank
    public static String url_getBusinessRank=TOPSALES_URL_STRING+"Building/Consultant/GetBusinessRank";
    //url_getDataReport
    public static String url_getDataReport=TOPSALES_URL_STRING+"Building/Consultant/GetDataReport";
    //url_getCustomerListPage
    public static String url_getCustomerListPage=TOPSALES_URL_STRING+"Customer/Customer/GetCustomerListPage";
    //url_changeCustomer
    public static String url_changeCustomer=TOPSALES_URL_STRING+"customer/customer/ChangeCustomer";
    /**
     * Batch counterpart of url_changeCustomer; both share the customer/customer prefix on the
     * first base.
     */
    public static String url_batchChangeCustomer=TOPSALES_URL_STRING+"customer/customer/BatchChangeCustomer";
    //url_ticketCustomer
    public static String url_ticketCustomer=TOPSALES_URL_STRING+"customer/customer/TicketCustomer";
    //url_getCustomFollowListPage
    public static String url_getCustomFollowListPage=TOPSALES_URL_STRING+"customer/CustomFollow/GetCustomFollowListPage";
    //url_getCustomer
    public static String url_getCustomer=TOPSALES_URL_STRING+"customer/customer/GetCustomer";
    //url_getCustomerFollowTypeList
    public static String url_getCustomerFollowTypeList=TOPSALES_URL_STRING+"customer/CustomerFollowType/GetCustomerFollowTypeList";
    //url_getCustomerBuyRoomListPage
    public static String url_getCustomerBuyRoomListPage=TOPSALES_URL_STRING+"customer/CustomerBuyRoom/GetCustomerBuyRoomListPage";
    //url_viewNewCustom
    public static String url_viewNewCustom=TOPSALES_URL_STRING+"customer/customer/ViewNewCustom";
    //url_getCustomerListPageByCustomerFollowType
    public static String url_getCustomerListPageByCustomerFollowType=TOPSALES_URL_STRING+"customer/Customer/GetCustomerListPageByCustomerFollowType";
    //url_getCustomFollow
    public static String url_getCustomFollow=TOPSALES_URL_STRING+"Customer/CustomFollow/GetCustomFollow";
    //url_addCustomFollow
    public static String url_addCustomFollow=TOPSALES_URL_STRING+"Customer/CustomFollow/AddCustomFollow";
    //url_getFollowingCustomerListPage
    public static String url_getFollowingCustomerListPage=TOPSALES_URL_STRING+"Customer/Customer/GetFollowingCustomerListPage";

    public static String url_validateWeiXinQRCode=TOPSALES_URL_STRING+"Customer/Customer/ValidateWeiXinQRCode";
    public static String url_channelConfirmWithLook=TOPSALES_URL_STRING+"Customer/Customer/ChannelConfirmWithLook";
    public static String url_nonChannelConfirmWithLook=TOPSALES_URL_STRING+"Customer/Customer/NonChannelConfirmWithLook";
    //ChangeCustomerPhone
    public static String url_changeCustomerPhone=TOPSALES_URL_STRING_2000+"/Customer/Customer/ChangeCustomerPhone";
    /**
     * These three use the first base, while the phone change just above and the phone check below
     * use the second, so the base must be chosen per endpoint, not per controller.
     */
    public static String url_changeCustomerChanceInfo=TOPSALES_URL_STRING+"Customer/Customer/ChangeCustomerChanceInfo";
    public static String url_changeSalesManagerDefineStatus=TOPSALES_URL_STRING+"Customer/Customer/ChangeSalesManagerDefineStatus";
    public static String url_recoveryBrokerRelationship=TOPSALES_URL_STRING+"Customer/Customer/RecoveryBrokerRelationship";
    public static String url_verifyCustomerPhoneAlreadyExists=TOPSALES_URL_STRING_2000+"/Customer/Customer/VerifyCustomerPhoneAlreadyExists";

    public static String url_getCustomerWaitDelayListInfo=TOPSALES_URL_STRING+"Customer/Customer/GetCustomerWaitDelayListInfo";
    public static String url_getChanceInfoList=TOPSALES_URL_STRING+"sysconfig/ChanceInfo/GetChanceInfoList";
    public static String url_getChanceInfo=TOPSALES_URL_STRING+"SysConfig/ChanceInfo/GetChanceInfo";
    public static String url_getBrokerCustomerWaitListPage=TOPSALES_URL_STRING+"Broker/BrokerCustomerWait/GetBrokerCustomerWaitListPage";
    /**
     * Joined to the second base with only a controller and an action segment, unlike the other
     * paths here, which have three segments.
     */
    public static String url_saveCustomer=TOPSALES_URL_STRING_2000+"/Customer/SaveCustomer";

    public static String url_getAllocationCustomerListPage=TOPSALES_URL_STRING+"Broker/BrokerCustomer/GetAllocationCustomerListPage";
    public static String url_getBrokerCustomerWait_Confirm_ListPage=TOPSALES_URL_STRING+"Broker/BrokerCustomerWait/GetBrokerCustomerWait_Confirm_ListPage";
    public static String url_getBrokerCustomerWait_Outflow_ListPage=TOPSALES_URL_STRING+"Broker/BrokerCustomerWait/GetBrokerCustomerWait_Outflow_ListPage";
    public static String url_brokerCustomerIndex=TOPSALES_URL_STRING+"Broker/BrokerCustomer/BrokerCustomerIndex";
    public static String url_getBrokerCustomerListPage=TOPSALES_URL_STRING+"Broker/BrokerCustomer/GetBrokerCustomerListPage";
    public static String url_getBrokerValidCustomerListPage=TOPSALES_URL_STRING+"Broker/BrokerCustomer/GetBrokerValidCustomerListPage";


    /**
     * The apply and buy-room audit and detail calls use the second base, while the outflow apply
     * and wait-confirm calls nearby use the first.
     */
    public static String url_auditBrokerApply=TOPSALES_URL_STRING_2000+"/Broker/BrokerApply/AuditBrokerApply";
    public static String url_customerBuyRoomAudit=TOPSALES_URL_STRING_2000+"/Customer/CustomerBuyRoom/CustomerBuyRoomAudit";
    public static String url_outflowApply=TOPSALES_URL_STRING+"Broker/BrokerCustomerWait/OutflowApply";
    public static String url_getBrokerApply=TOPSALES_URL_STRING_2000+"/Broker/BrokerApply/GetBrokerApply";
    public static String url_getCustomerBuyRoom=TOPSALES_URL_STRING_2000+"/Customer/CustomerBuyRoom/GetCustomerBuyRoom";

    public static String url_confirmCustomerWait=TOPSALES_URL_STRING+"Broker/BrokerCustomerWait/ConfirmCustomerWait";
    /**
     * Upper-case names are built the same way as the url_ fields, by base plus path at class
     * initialization.
     */
    public static String URL_GET_DIALOG_SHI = TOPSALES_URL_STRING+"building/room/GetRoomCustomerList";
    public static String URL_GET_XIAOKONG_LIST = TOPSALES_URL_STRING+"Building/RoomZhuang/GetRoomZhuangUnitList";
    public static String URL_GET_XIAOKONG_SHI_LIST = TOPSALES_URL_STRING+"building/Room/GetListMoreFloor";
    //楼栋竞访
    public static String URL_COMPETEE_LIST = TOPSALES_URL_STRING_2000+"/Building/BuildingCompeteConfig/GetAllBuildingCompeteLogStatisticalInfo";

    /**
     * Like the competition-log address above, this report endpoint uses the second base, so the
     * leading slash in its path is required.
     */
    public static String url_getFormAll=TOPSALES_URL_STRING_2000+"/SysConfig/ReportConfig/Get";
}
