/*
 * Bridges calls from the game's Lua side to the WX channel SDK through WXCommPlatform, covering
 * init, login, account switching, payment, role data reporting and exit. Lua passes a handler
 * index with each call. The index is kept in one of the static handler fields, and the answer is
 * sent back later on the GL thread through SQDeviceManager.callLuaFunctionWithString as a
 * Lua-style key=value string. Each handler field holds one slot shared by all instances, so a
 * newer request of the same kind replaces an older pending one. The constructor registers the
 * account listener that later relies on accountLogoutHandle having stored a handler.
 */
package com.pribelor.s1.SDK;

import android.util.Log;

import com.pribelor.s1.AppActivity;
import com.pribelor.s1.SQDeviceManager;
import com.pribelor.s1.Task.SQTask;
import com.wx.platform.WXCommPlatform;
import com.wx.platform.callback.WXAccountListener;
import com.wx.platform.callback.WXExitListener;
import com.wx.platform.callback.WXLoginListener;
import com.wx.platform.callback.WXLogoutListener;
import com.wx.platform.callback.WXPayListener;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXUser;

import org.json.JSONException;
import org.json.JSONObject;

public class SQSDKTask extends SQTask {
    // 所有的SDK都走这里
    static final String TAG                 = "PLAYSDK";
    /**
     * Static, so it reports whether any instance has been built, not whether a particular SDK call
     * succeeded.
     */
    public static boolean isSdkInit;
    /**
     * Pending Lua callback for login results; zero means nothing is waiting. The result runnables
     * reset it to zero after one delivery, so a second SDK callback is ignored.
     */
    static       int    loginluaHandler     = 0;
    /**
     * Set only by accountLogoutHandle and never cleared, so every SDK-initiated logout after
     * registration notifies the same Lua function.
     */
    static       int    changeAccountLuaHandler = 0;
    /**
     * Both zero and -1 can appear here. Only -1 makes initSuccess skip the Lua call.
     */
    static       int    initLuaHandler      = 0;
    static       int    logoutluaHandler    = 0;
    String g_uid;
    String g_sid;

    public SQSDKTask(AppActivity activity, int keyIndex, String keyContent) {
        super(activity);
        // Also set here, so the flag is true once any instance is constructed.
        isSdkInit = true;
        // The listener is added once per constructed instance, so building two instances would
        // register two listeners.
        WXCommPlatform.getInstance().addAccountListener(new WXAccountListener() {
            @Override
            public void onAccountLogout() {
                Log.e(TAG, "渠道SDK内触发的注销回调,注销游戏,调用登录接口,执行登录逻辑");
                // A zero handler means Lua never called accountLogoutHandle. In that case the
                // logout is logged but the game is not told.
                if (changeAccountLuaHandler != 0) {
                    //退出弹窗，选择其他账号。当切换账号时
                    Log.e(TAG, "渠道SDK内触发的注销回调,注销游戏,调用登录接口,执行登录逻辑11");
                    SQDeviceManager.callLuaFunctionWithString(changeAccountLuaHandler, "", false);
                }
            }

            @Override
            public void onTimeOver() {
                //帐号进入防沉迷状态,游戏方无需再提示退出,直接关闭游戏,强制下线即可
                Log.e(TAG, "监听到此回调后,帐号进入防沉迷状态,游戏方无需再提示退出,直接关闭游戏,强制下线即可");
                // Closes the activity directly without any Lua callback, as the SDK comment says
                // the game must go offline at once.
                mActivity.finish();
            }
        });
    }
    /**
     * Stores the Lua function that the constructor's onAccountLogout listener calls with an empty
     * string. The JSON argument is not read.
     */
    public void accountLogoutHandle(String jsonstr, int changeAccountHandler) {
        changeAccountLuaHandler = changeAccountHandler;
        //退出弹窗，选择其他账号。当切换账号时
    }
    /**
     * Replies with SQChannelIDCfg.curKey as text; with its default of taptap the Lua side receives
     * "4". The reply is posted to the GL thread rather than sent on the caller's thread.
     */
    public void getChannelID(String callback, final int handlerIndex) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                SQDeviceManager.callLuaFunctionWithString(handlerIndex, String.valueOf(SQChannelIDCfg.curKey), true);
            }
        });
    }

    /**
     * Makes no SDK call. It records the handler and reports success at once through initSuccess.
     */
    public void initSDK(String guid, int handlerIndex) {
        //SDK初始化成功回调
        Log.d(TAG, "初始化 -------" + handlerIndex);
        initLuaHandler = handlerIndex;
        Log.d(TAG, "初始化 -------" + initLuaHandler);
        initSuccess();
    }

    public void initSuccess() {
        Log.d(TAG, "-------initSuccess");
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Because of the -1 sentinel, an index of zero still results in a call with
                // handler 0.
                if (initLuaHandler == -1) {
                    return;
                }
                System.out.println("初始化  result = " + initLuaHandler);
                SQDeviceManager.callLuaFunctionWithString(initLuaHandler, "result=1", true);
                // Clearing after delivery keeps a repeated initSuccess from invoking the same Lua
                // function again.
                initLuaHandler = 0;
            }
        });
    }

    public void login(String guid, int handlerIndex) {
        System.out.println("login:" + guid);
        // The handler is saved before the SDK call so both listener branches read it from the
        // static field. If the Lua side calls login again first, the earlier handler is replaced.
        loginluaHandler = handlerIndex;
        WXCommPlatform.getInstance().login(mActivity, new WXLoginListener() {
            @Override
            public void onLoginSuccess(WXUser user) {
                Log.d(TAG, loginluaHandler + "登录成功:@uid:" + user.getUid() + ",@data:" + user.getData());
                // Session, sub-channel id and sdkMsgKey are quoted, but uid and sdkMsg are
                // inserted raw. For example, uid 42 and session abc give
                // result=1,session="abc",uid=42,...
                final String result = "result=1,session=\"" + user.getSessionId() + "\",uid=" + user.getUid() + ",subChannelId=\"" + user.getChannelId() + "\",sdkMsgKey = \"sid##@##data\",sdkType=4,sdkMsg=" + user.getData();
                // The SDK listener may run off the GL thread, so the Lua call is posted there.
                mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loginluaHandler == 0) {
                            return;
                        }
                        System.out.println("登录成功  result = " + loginluaHandler);
                        SQDeviceManager.callLuaFunctionWithString(loginluaHandler, result, true);
                        loginluaHandler = 0;
                    }
                });
            }

            @Override
            public void onLoginFailure(String error) {
                Log.d(TAG, error);
                // The error text is placed between quotes unchanged, e.g.
                // result=0,onLoginError="timeout".
                final String result = "result=0,onLoginError=\"" + error + "\"";
                mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loginluaHandler == 0) {
                            return;
                        }
                        SQDeviceManager.callLuaFunctionWithString(loginluaHandler, result, true);
                        loginluaHandler = 0;
                    }
                });
            }
        });
    }

    public void changeAccount(String guid, final int handlerIndex) {

        // The handler is stored so the logout listener can hand it to login. The Lua function
        // given here therefore receives the login result string, not a logout result.
        logoutluaHandler = handlerIndex;
        //退出弹窗，选择其他账号。当切换账号时
        WXCommPlatform.getInstance().logout(mActivity, new WXLogoutListener() {
            @Override
            public void onLogoutSuccess() {
                //注销成功,游戏方允许切换账号,再走一个登录流程
                Log.d(TAG, "注销成功,注销游戏,调用登录接口,执行登录逻辑"+logoutluaHandler+handlerIndex);
                // guid comes from the enclosing method, which works because the parameter is never
                // reassigned. Logout success starts a fresh SDK login using the stored handler.
                login(guid,logoutluaHandler);
            }

            @Override
            public void onLogoutFailure(String error) {
                //注销失败,游戏方无需任何处理
                Log.d(TAG, error);
            }
        });
    }

    public void buyOrder(String jsonstr, int handlerIndex) {
        // The handler goes into the login slot, and the pay listener below never calls back to
        // Lua. Calling this while a login is pending replaces that login's handler.
        loginluaHandler = handlerIndex;

        try {
            // Every key below must be present with the right type. Otherwise getString or getInt
            // throws JSONException, the catch prints it, and pay is never called.
            JSONObject json       = new JSONObject(jsonstr);
            String     orderId    = json.getString("orderId");
            String     productId  = json.getString("productId");
            String     proName    = json.getString("productName");
            String     desc       = json.getString("productDesc");
            String     roleId     = json.getString("roleID");
            String     roleName   = json.getString("roleName");
            int        roleLvl    = json.getInt("roleLevel");
            int        serverId   = json.getInt("serverId");
            String     serverName = json.getString("serverName");
            int        count      = json.getInt("goodsCount");
            String     extraInfo  = json.getString("extraInfo");
            int        ratio      = json.getInt("ratio");
            int        price      = json.getInt("price");

            WXPayInfo payinfo = new WXPayInfo();
            payinfo.setProductId(productId);                //该商品在游戏中的商品ID
            payinfo.setProductName(proName);        //商品名称
            payinfo.setProductDesc(desc);      //商品描述
            payinfo.setRatio(ratio);                                //该商品的游戏币与现实货币的兑换关系
            payinfo.setOrderId(orderId); //订单号
            payinfo.setRoleId(roleId);                              //参与支付的角色
            payinfo.setRoleName(roleName);                            //参与支付的角色名称
            // WXPayInfo takes role level and server id as strings, so the parsed ints are turned
            // back into text.
            payinfo.setRoleLevel(roleLvl + "");                                //参与支付的角色等级
            payinfo.setServerId(serverId + "");                           //参与支付的角色所在的服务器ID
            payinfo.setServerName(serverName);                    //参与支付的角色所在的服务器名称
            payinfo.setGoodsCount(count);                //要购买的商品数量
            payinfo.setExtraInfo(extraInfo);//透传数据
            // The JSON price is multiplied by 100 because the SDK field is in fen. A price of 6
            // becomes 600, and an int overflow would occur for prices above about 21 million.
            payinfo.setPrice(price*100);//单位:分

            // Both outcomes are only logged, and no Lua handler is notified of the payment result.
            WXCommPlatform.getInstance().pay(mActivity, payinfo, new WXPayListener() {
                @Override
                public void onPaySuccess(String orderId) {
                    Log.d(TAG, "支付成功:@orderId:" + orderId);
                }

                @Override
                public void onPayFailure(String error, String orderId) {
                    //error:错误描述; orderId:订单号
                    Log.d(TAG, error + ";@orderId:" + orderId);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the no-argument override, this version closes the activity in onGameExit instead of
     * showing the game's own exit prompt. The arguments are not used.
     */
    public void exitGame(String guid, int handlerIndex) {
        WXCommPlatform.getInstance().exit(mActivity, new WXExitListener() {
            @Override
            public void onExitSuccess() {
                //SDK回调这里,说明SDK有退出UI,并且退出完成,游戏收到此监听,做关闭游戏处理
                Log.d(TAG, "SDK回调这里,说明SDK有退出UI,并且退出完成,游戏收到此监听,做关闭游戏处理");
                mActivity.finish();
            }

            @Override
            public void onGameExit() {
                //SDK回调这里,说明SDK没有退出UI,需要显示游戏退出UI,做关闭游戏的处理
                Log.d(TAG, "SDK回调这里,说明SDK没有退出UI,需要显示游戏退出UI,做关闭游戏的处理");
                mActivity.finish();
            }

            @Override
            public void onExitFailure(String error) {
                //退出失败,游戏方无需处理
                Log.d(TAG, error);
            }
        });
    }

    /**
     * Called from the SQTask side rather than from Lua with a handler.
     */
    @Override
    public void exitGame() {
        WXCommPlatform.getInstance().exit(mActivity, new WXExitListener() {
            @Override
            public void onExitSuccess() {
                //SDK回调这里,说明SDK有退出UI,并且退出完成,游戏收到此监听,做关闭游戏处理
                Log.d(TAG, "SDK回调这里,说明SDK有退出UI,并且退出完成,游戏收到此监听,做关闭游戏处理");
                mActivity.finish();
            }

            @Override
            public void onGameExit() {
                //SDK回调这里,说明SDK没有退出UI,需要显示游戏退出UI,做关闭游戏的处理
                Log.d(TAG, "SDK回调这里,说明SDK没有退出UI,需要显示游戏退出UI,做关闭游戏的处理");
                // When the SDK has no exit UI of its own, the game's exit prompt is shown instead
                // of closing at once.
                mActivity.showGameExitTips();
            }

            @Override
            public void onExitFailure(String error) {
                //退出失败,游戏方无需处理
                Log.d(TAG, error);
            }
        });
    }

    /**
     * As in buyOrder, a missing or mistyped key throws, so nothing is submitted.
     */
    public void submitRoleData(String jsonstr, int handlerIndex) {
        try {
            JSONObject json        = new JSONObject(jsonstr);
            int        typeId      = json.getInt("TypeId");
            String     roleId      = json.getString("RoleId");
            String     roleName    = json.getString("RoleName");
            String     roleLv      = json.getString("RoleLevel");
            String     zoneId      = json.getString("ZoneId");
            String     zoneName    = json.getString("ZoneName");
            String     vip         = json.getString("Vip");
            // This read only checks that OnLineTime exists; its value is discarded.
            json.getString("OnLineTime");
            String     partyName   = json.getString("PartyName");
            String     createTime  = json.getString("CreateRoleTime");
            SubmitData submitData  = new SubmitData();
            submitData.setTypeId(typeId);                //类型
            submitData.setRoleId(roleId);            //角色ID
            submitData.setRoleName(roleName);            //角色名
            submitData.setRoleLevel(roleLv);           //角色等级
            submitData.setZoneId(zoneId);                //所在游戏区服ID
            submitData.setZoneName(zoneName);            //所在游戏区服名
            submitData.setVip(vip);
            submitData.setPartyName(partyName);               //所在帮派名称
            submitData.setCreateRoleTime(createTime);   //角色创建时间
            // Online time is always sent as "0", whatever the JSON held.
            submitData.setOnLineTime("0"); //在线时长,固定传0
            WXCommPlatform.getInstance().submitRoleData(mActivity, submitData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, requestCode + "");
        // Logs the request code, then delegates to SQTask's handling unchanged.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
