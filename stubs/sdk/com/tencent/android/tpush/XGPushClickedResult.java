// Stand-in for the XG push SDK (com.tencent.android.tpush): a tapped notification (the app reads nothing).
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
