// Stand-in for the XG push SDK (com.tencent.android.tpush): a shown notification (the app reads nothing).
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
