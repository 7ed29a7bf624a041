package com.dianping.communication.data;

import com.dianping.communication.callback.DataResultCallback;

/**
 * IM 商家端基础服务
 */
public interface ImMerchantDataApi {

    // 获取咨询回复率
    void queryReplyRateSummary(DataResultCallback callback);

    // 更新问题类型
    void updateKnowledgeType(String inputAnswer, String intentId, String imMerchantId, DataResultCallback callback);

    // 查询签约情况
    void queryAgreementSign(DataResultCallback callback);

    // 签约协议
    void signAgreement(int agreementCode, DataResultCallback callback);

    // 查询自动回复内容
    void queryAutoReplySetting(DataResultCallback callback);

    // 添加黑名单
    void addShopBlacklist(String toId, String fromId, DataResultCallback callback);

    // 拉出黑名单
    void removeShopBlacklist(String toId, String fromId, DataResultCallback callback);

    // 查询对话提示
    void queryShopChatHint(String fromId, String toId, String source, DataResultCallback callback);

    // 是否显示转单
    void queryShowTransfer(String shopId, String fromUid, DataResultCallback callback);

    // 查询问卷调查
    void queryShopSurvey(DataResultCallback callback);

    // 查询在线状态
    void queryOnlineStatus(DataResultCallback callback);

    // 改变在线状态
    void changeOnlineStatus(int status, DataResultCallback callback);

    // 查询输入推荐
    void queryInputRecommend(String toUid, String fromUid, String inputMessage, DataResultCallback callback);

}
