// Stand-in for one of the Pangle (bytedance) SDK's host activities: an empty Activity.
package com.bytedance.sdk.openadsdk.stub.activity;

public class Stub_Standard_Activity_T extends android.app.Activity {
}
