package com.meituan.tripBizApp.publisher.biz.operationads.data;

import android.support.annotation.Keep;

/**
 * The voucher that an operation ad carries (OperationAdsModel.voucher). The code reads none of
 * its fields.
 */
@Keep
public class Voucher {
}
