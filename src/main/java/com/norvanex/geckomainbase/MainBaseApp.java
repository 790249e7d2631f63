/*
 * Application class whose static helper installs the GeckoView extension permission prompt. An
 * install request is granted at once when the id is whitelisted, when allowAll is set, when the id
 * is one of the fixed built-in ids, when no permissions are asked, or when no activity is current.
 * Otherwise a dialog that lists the permissions decides. Its switch state is sent as the
 * response's second flag, the position the automatic grants fill with allowedInPrivateBrowsing.
 * Optional prompts are always allowed. Update prompts reuse the install rules and turn the granted
 * flag into allow or deny.
 */
package com.norvanex.geckomainbase;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.norvanex.modulefunc.activitys.BaseApplication;
import com.norvanex.modulemain.BrowserApp;

import app.passwords.ExtensionIds;
import app.util.ArrayUtils;

import layers.ActivityTracker;

import org.json.JSONArray;
import org.mozilla.geckoview.AllowOrDeny;
import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.WebExtension;
import org.mozilla.geckoview.WebExtensionController;

public class MainBaseApp extends BrowserApp {

    /**
     * This replaces any prompt delegate already set on the runtime's extension controller.
     */
    public static void installPromptDelegate(GeckoRuntime geckoRuntime) {
        geckoRuntime.getWebExtensionController().setPromptDelegate(new WebExtensionController.PromptDelegate() {
            @Nullable
            @Override
            @UiThread
            public GeckoResult<WebExtension.PermissionPromptResponse> onInstallPromptRequest(@NonNull WebExtension extension, @NonNull String[] permissions, @NonNull String[] origins) {


                JSONArray whitelist = ExtensionIds.whitelist;
                // A null or empty whitelist skips the id check entirely.
                boolean hasInit = whitelist != null && whitelist.length() > 0;


                // Every automatic path shares this one ready grant. It grants the permissions and
                // takes the second flag from the extension's metadata.
                WebExtension.PermissionPromptResponse response = new WebExtension.PermissionPromptResponse(
                        Boolean.TRUE,
                        extension.metaData.allowedInPrivateBrowsing);
                if (hasInit && isWhitelisted(whitelist, extension.id)) {
                    return GeckoResult.fromValue(response);
                }

                if (ExtensionIds.allowAll) {
                    return GeckoResult.fromValue(response);
                }

                // Built-in extensions are granted without asking
                if (!extension.id.endsWith("@norvanex.com")
                        && !TextUtils.equals("addon@darkreader.org", extension.id)
                        && !TextUtils.equals("user-agent-switcher@ktllq.cn", extension.id)
                        && !TextUtils.equals("{5efceaa7-f3a2-4e59-a54b-85319448e305}", extension.id)
                        && !TextUtils.equals("{531906d3-e22f-4a6c-a102-8057b88a1a63}", extension.id)) {
                    // An extension that asks for no permissions (an array of length 0) is granted
                    // without a dialog.
                    if (permissions.length == 0)
                        return GeckoResult.fromValue(response);
                    else {
                        String msg = ArrayUtils.toMessage(permissions, BaseApplication.getAppContext());

                        Context context = ActivityTracker.current();
                        // Without a current activity there is nothing to host the dialog, so the
                        // request is granted rather than left pending.
                        if (context == null)
                            return GeckoResult.fromValue(response);

                        // This result stays pending until the OK or cancel handler below completes
                        // it.
                        GeckoResult result =new GeckoResult<>();
                        TipDialog.dismiss();

                        // The flag is reset for each prompt, so a switch value from an earlier
                        // prompt is not reused.
                        ExtensionIds.rememberChoice = false;

                        // The cast requires the tracked activity to be an AppCompatActivity; any
                        // other type throws ClassCastException.
                        MessageDialog dialog = MessageDialog.show((AppCompatActivity) context, context.getString(R.string.dowload_tip_3),  msg, context.getString(R.string.yunxu), context.getString(R.string.deny));

                        dialog.setCustomView(com.norvanex.modulewebgecko.R.layout.switch_notress, new MessageDialog.OnBindView() {
                            @Override
                            public void onBind(MessageDialog dialog, View v) {
                                SwitchCompat switchCompat = v.findViewById(com.norvanex.modulewebgecko.R.id.sc_notress);
                                if(BaseApplication.getAppContext().isNightMode()){
                                    switchCompat.setTextColor(Color.WHITE);
                                }
                                switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                        // The switch only writes the shared static flag. The
                                        // buttons read it when pressed, so the switch position at
                                        // the moment of the click is what is sent.
                                        ExtensionIds.rememberChoice = b;
                                    }
                                });
                            }
                        });
                        dialog.setTextAlain().setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                try {
                                    // OK grants the permissions and sends the switch state as the
                                    // second flag. Any exception from complete is ignored.
                                    result.complete(new WebExtension.PermissionPromptResponse(Boolean.TRUE, ExtensionIds.rememberChoice));
                                }catch (Exception e){

                                }
                                return false;
                            }
                        }).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                try {
                                    // Cancel denies the permissions but still sends the switch
                                    // state as the second flag.
                                    result.complete(new WebExtension.PermissionPromptResponse(Boolean.FALSE, ExtensionIds.rememberChoice));

                                }catch (Exception e){

                                }
                                return false;
                            }
                        }).setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss() {

                            }
                        }).setCancelable(false);


                        // This is returned before the user answers, and GeckoView waits on it.
                        return result;
                    }
                } else
                    return GeckoResult.fromValue(response);


            }

            @Nullable
            @Override
            public GeckoResult<AllowOrDeny> onOptionalPrompt(@NonNull WebExtension extension, @NonNull String[] permissions, @NonNull String[] origins) {
                // Optional permission requests are granted with no check and no dialog.
                return GeckoResult.allow();
            }

            @Nullable
            @Override
            public GeckoResult<AllowOrDeny> onUpdatePrompt(@NonNull WebExtension currentlyInstalled, @NonNull WebExtension updatedExtension, @NonNull String[] newPermissions, @NonNull String[] newOrigins) {
                // This runs the install rules on the updated extension with only the newly
                // requested permissions and origins. A whitelisted or built-in id is therefore
                // allowed without a dialog.
                GeckoResult<WebExtension.PermissionPromptResponse> prompt = onInstallPromptRequest(updatedExtension, newPermissions, newOrigins);
                if (prompt == null)
                    return GeckoResult.allow();
                // The answer is ALLOW only when isPermissionsGranted is TRUE; a null response or
                // FALSE gives DENY. The second flag is dropped here.
                return prompt.then(r -> GeckoResult.fromValue(r != null && Boolean.TRUE.equals(r.isPermissionsGranted) ? AllowOrDeny.ALLOW : AllowOrDeny.DENY));
            }


        });
    }

    /**
     * Compares each entry, read as a string, with the id and returns on the first match.
     */
    private static boolean isWhitelisted(JSONArray whitelist, String id) {
        for (int i = 0; i < whitelist.length(); i++) {
            if (TextUtils.equals(whitelist.optString(i), id))
                return true;
        }
        return false;
    }

    @Override
    protected void attachBaseContext(Context base) {

        super.attachBaseContext(base);

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
