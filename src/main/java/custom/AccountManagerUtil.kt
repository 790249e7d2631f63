/*
 * Wraps a Firefox account manager and the local Places history and bookmarks, logins and
 * remote-tabs storages that its sync engines read and write. Every storage and the account manager
 * are built lazily on first use, and initObserver wires them together: it registers observers,
 * maps each sync engine to its storage, then starts the manager. Most public methods start a
 * fire-and-forget coroutine that touches one storage or the device constellation and swallows
 * errors. Results come back through registered AccountCallback objects, and a finished sync copies
 * each enabled data type into the app through its handler.
 */
package custom

import android.content.Context
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.norvanex.modulebase.globalvariable.BaseApplication
import com.norvanex.modulewebgecko.R
import app.util.DeviceInfo
import app.util.ToastUtil
import app.util.UrlUtil
import prefs.CacheKeys
import prefs.PrefsUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mozilla.appservices.places.BookmarkRoot
import mozilla.components.browser.storage.sync.PlacesBookmarksStorage
import mozilla.components.browser.storage.sync.PlacesHistoryStorage
import mozilla.components.browser.storage.sync.RemoteTabsStorage
import mozilla.components.browser.storage.sync.Tab
import mozilla.components.concept.storage.BookmarkInfo
import mozilla.components.concept.storage.BookmarkNode
import mozilla.components.concept.storage.LoginEntry
import mozilla.components.concept.storage.PageVisit
import mozilla.components.concept.storage.VisitType
import mozilla.components.concept.sync.AccountEvent
import mozilla.components.concept.sync.AccountEventsObserver
import mozilla.components.concept.sync.AccountObserver
import mozilla.components.concept.sync.AuthFlowError
import mozilla.components.concept.sync.AuthType
import mozilla.components.concept.sync.DeviceCapability
import mozilla.components.concept.sync.DeviceCommandIncoming
import mozilla.components.concept.sync.DeviceCommandOutgoing
import mozilla.components.concept.sync.DeviceConfig
import mozilla.components.concept.sync.DeviceType
import mozilla.components.concept.sync.OAuthAccount
import mozilla.components.concept.sync.Profile
import mozilla.components.lib.dataprotect.SecureAbove22Preferences
import mozilla.components.lib.fetch.httpurlconnection.HttpURLConnectionClient
import mozilla.components.service.fxa.FxaAuthData
import mozilla.components.service.fxa.FxaDeviceSettingsCache
import mozilla.components.service.fxa.PeriodicSyncConfig
import mozilla.components.service.fxa.SyncConfig
import mozilla.components.service.fxa.SyncEngine
import mozilla.components.service.fxa.toAuthType
import mozilla.components.service.fxa.manager.FxaAccountManager
import mozilla.components.service.fxa.sync.GlobalSyncableStoreProvider
import mozilla.components.service.fxa.sync.SyncReason
import mozilla.components.service.fxa.sync.SyncStatusObserver
import mozilla.components.service.sync.logins.SyncableLoginsStorage
import mozilla.components.support.rusthttp.RustHttpConfig
import mozilla.components.support.rustlog.RustLog

/**
 * Manages the Firefox account, its sync engines and their local storages.
 */
class AccountManagerUtil(context: Context) {
    /**
     * Kept so the lazies and observers can open storages and read string resources long after the
     * constructor returns.
     */
    private val appContext = context
    /**
     * Listeners told about account, sync and device events; addCallback keeps duplicates out, and
     * the list is iterated on every notify call.
     */
    private var callbacks = ArrayList<AccountCallback>()
    /**
     * Encrypted preferences, created on first read, that hold the key used by the logins storage.
     */
    private val securePrefsLazy: Lazy<SecureAbove22Preferences> = lazy {
        SecureAbove22Preferences(
            appContext,
            "key_store"
        )
    }

    /**
     * Each storage is opened only when first read, either by a method here or by the sync engine
     * that initObserver hands the Lazy to.
     */
    private val historyStorageLazy: Lazy<PlacesHistoryStorage> = lazy {
        PlacesHistoryStorage(appContext)
    }
    private val bookmarksStorageLazy: Lazy<PlacesBookmarksStorage> = lazy {
        PlacesBookmarksStorage(appContext)
    }
    private val loginsStorageLazy: Lazy<SyncableLoginsStorage> = lazy {
        // The secure preferences are passed as another Lazy, so the key store is not created until
        // the logins storage needs it.
        SyncableLoginsStorage(appContext, lazy { securePrefsLazy.value })
    }
    private val remoteTabsStorageLazy: Lazy<RemoteTabsStorage> = lazy {
        RemoteTabsStorage(appContext, CrashReporter()
        )
    }
    /**
     * Crypto helper of the logins storage; reading it forces the logins storage, and through it
     * the secure preferences, to be created.
     */
    private val loginsCryptoLazy = lazy { loginsStorageLazy.value.crypto }
    /**
     * Building the manager reads the saved device name and the login service choice from
     * preferences, so changes to either apply only before the first access.
     */
    private val accountManagerLazy: Lazy<FxaAccountManager> = lazy {
        // The device name is saved once and reused, so this install keeps presenting itself to the
        // account under the same name.
        val deviceName = PrefsUtils.getString("FIREFOXDEVICENAME", "")
        val realDeviceName = if (deviceName.isNullOrEmpty()) {
            val s = if (DeviceInfo.isAltFlavor(
                    BaseApplication.getAppContext().applicationContext
                )
            ) {
                "AltFlavorClient"
            } else {
                "MainFlavorClient"
            }
            // Appends seconds since the epoch, e.g. 1234567890123 ms gives
            // "MainFlavorClient-1234567890".
            val newDeviceName = s + "-" + System.currentTimeMillis() / 1000
            PrefsUtils.putString("FIREFOXDEVICENAME", newDeviceName)
            newDeviceName
        } else {
            deviceName
        }
        // Setting 0, which is also the default, selects the standard service; any other value
        // selects the china configuration with its own client id and redirect host.
        val fxaConfig = if (PrefsUtils.getInt("FIREFOXLOGINSERVIC", 0) == 0) {
            val clientId = "YOUR_FXA_CLIENT_ID"
            val redirectUrl = "https://accounts.firefox.com/oauth/success/${clientId}"
            FxaConfigs.standard(
                clientId = clientId,
                redirectUri = redirectUrl
            )
        } else {
            val clientId = "YOUR_FXA_CN_CLIENT_ID"
            val redirectUrl = "https://accounts.firefox.com.cn/oauth/success/${clientId}"
            FxaConfigs.china(
                clientId = clientId,
                redirectUri = redirectUrl
            )
        }
        // The device offers only SEND_TAB, four engines are synced, and periodic sync runs every 8
        // minutes after an initial 3-minute delay.
        FxaAccountManager(
            BaseApplication.getAppContext().applicationContext,
            fxaConfig,
            DeviceConfig(
                name = realDeviceName,
                type = DeviceType.MOBILE,
                capabilities = setOf(DeviceCapability.SEND_TAB),
                secureStateAtRest = true
            ),
            SyncConfig(
                setOf(
                    SyncEngine.History, SyncEngine.Bookmarks, SyncEngine.Passwords, SyncEngine.Tabs
                ),
                PeriodicSyncConfig(
                    periodMinutes = 8,
                    initialDelayMinutes = 3,
                ),
            ),

        )
    }

    /**
     * Reading the Lazy here builds the manager if it did not exist yet, only to close it.
     */
    fun closeAccountManager() {
        accountManagerLazy.value.close()
    }

    /**
     * Runs on the IO dispatcher and returns at once; a missing guid or storage error is swallowed,
     * so callers get no result.
     */
    fun deleteBookmarkById(Guid: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                bookmarksStorageLazy.value.deleteNode(Guid)
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Reads the mobile bookmark root with its descendants and hands the tree, which may be null,
     * to saveTree with msg; it does not delete anything itself.
     */
    fun deleteDoc(msg: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val items: BookmarkNode? =
                    bookmarksStorageLazy.value.getTree(BookmarkRoot.Mobile.id, true)
                DeviceStateChecker.getInstance(null).saveTree(msg, items)
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Lookup is by the host of origin, and every entry whose username and password both match
     * exactly is deleted, so duplicates are all removed.
     */
    fun deletePw(origin: String, name: String, pw: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val items = loginsStorageLazy.value.getByBaseDomain(UrlUtil.getHost(origin))
                items.forEach {
                    if (TextUtils.equals(it.password, pw) && TextUtils.equals(it.username, name)) {
                        loginsStorageLazy.value.delete(it.guid)
                    }
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Only the first bookmark returned for the url is deleted; other bookmarks with the same url
     * remain.
     */
    fun deleteStockBookmark(msg: String, url: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val items = bookmarksStorageLazy.value.getBookmarksWithUrl(url)
                if (items.isNotEmpty()) {
                    bookmarksStorageLazy.value.deleteNode(items[0].guid)
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Same lookup and single delete as deleteStockBookmark, but launched on the Main dispatcher.
     */
    fun deleteStockBookmarkByUrl(url: String) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val items = bookmarksStorageLazy.value.getBookmarksWithUrl(url)
                if (items.isNotEmpty()) {
                    bookmarksStorageLazy.value.deleteNode(items[0].guid)
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * When no account is authenticated the constellation is null and the rename is skipped, yet
     * the cached name is still updated.
     */
    fun deviceDisplayName(inputStr: String, content: Context) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val deviceConstellation =
                    accountManagerLazy.value.authenticatedAccount()?.deviceConstellation()
                deviceConstellation?.setDeviceName(inputStr, content)
                val prefs = FxaDeviceSettingsCache(appContext)
                prefs.updateCachedName(inputStr)
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Completes the Firefox account login with the data of the OAuth redirect.
     */
    fun finishLogin(code: String, state: String, action: String) {
        // action is turned into an AuthType, and code and state come from the OAuth redirect;
        // failures are only printed.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                accountManagerLazy.value.finishAuthentication(
                    FxaAuthData(
                        authType = action.toAuthType(),
                        code = code,
                        state = state
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns the live list, not a copy, so changes made through it affect who is notified.
     */
    fun getCallbacks(): ArrayList<AccountCallback> {
        return callbacks
    }

    /**
     * Returns the same live list as getCallbacks.
     */
    fun getPendingCallbacks(): ArrayList<AccountCallback> {
        return callbacks
    }

    /**
     * beginAuthentication yields the URL to open for login; a null result reaches cb.onError with
     * an empty message.
     */
    fun goLogin(cb: AccountCallback) {
        CoroutineScope(Dispatchers.Main).launch {
            accountManagerLazy.value.beginAuthentication(entrypoint = EntryPoint.HomeMenu)
                ?.apply {
                    cb.onSuccess(this)
                }
                ?: run {
                    cb.onError("")
                }
        }
    }

    /**
     * Turns on Rust logging and gives the Rust-backed components an HTTP client built lazily on
     * first request; it belongs before any account or sync network work.
     */
    fun initRustServices() {
        RustLog.enable()
        RustHttpConfig.setClient(lazy {
            HttpURLConnectionClient()
        })
    }


    /**
     * Observers are registered with the activity as lifecycle owner and the last argument true, so
     * delivery follows that activity's lifecycle.
     */
    fun initObserver(context: AppCompatActivity) {
        accountManagerLazy.value.register(accountObserver, context, true)

        accountManagerLazy.value.registerForSyncEvents(syncStatusObserver, context, true)

        accountManagerLazy.value.registerForAccountEvents(accountEventsObserver, context, true)


        // Stores are configured before initAsync so that sync workers started by the manager can
        // find the storage for each engine.
        GlobalSyncableStoreProvider.configureStore(SyncEngine.History to historyStorageLazy)
        GlobalSyncableStoreProvider.configureStore(SyncEngine.Bookmarks to bookmarksStorageLazy)
        GlobalSyncableStoreProvider.configureStore(SyncEngine.Tabs to remoteTabsStorageLazy)
        // Passwords also need the crypto Lazy, which the sync layer reads to get at the logins
        // key.
        GlobalSyncableStoreProvider.configureStore(
            SyncEngine.Passwords to loginsStorageLazy,
            lazy { loginsCryptoLazy.value }
        )

        // The inner launch runs initAsync on Main; any failure while restoring or starting the
        // account is swallowed.
        CoroutineScope(Dispatchers.Main).launch {
            launch {
                try {
                    accountManagerLazy.value.initAsync().await()
                } catch (e: Exception) {

                }
            }
        }
    }

    /**
     * Logout completion reaches callbacks through accountObserver.onLoggedOut.
     */
    fun loginOut() {
        CoroutineScope(Dispatchers.Main).launch {
            accountManagerLazy.value.logout()
        }
    }

    /**
     * Does nothing when no account is authenticated.
     */
    fun refreshDevices() {
        CoroutineScope(Dispatchers.Main).launch {
            accountManagerLazy.value.authenticatedAccount()?.deviceConstellation()?.refreshDevices()
        }
    }

    fun removeCallback(myCallback: AccountCallback) {
        try {
            if (callbacks.contains(myCallback)) {
                callbacks.remove(myCallback)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the local tabs only while the tab sync setting is on; it defaults to true when unset.
     */
    fun saveTab(tabs: ArrayList<Tab>) {
        if (PrefsUtils.getBoolean("FIRESETTLE_TAB", true)) {
            CoroutineScope(Dispatchers.IO).launch {
                remoteTabsStorageLazy.value.store(tabs)
            }
        }
    }


    /**
     * Returns quietly when not authenticated; otherwise the tab goes to every other device that
     * advertises SEND_TAB.
     */
    fun sendTab(currenturl: String) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val deviceConstellation =
                    accountManagerLazy.value.authenticatedAccount()?.deviceConstellation()
                        ?: return@launch
                val resend = deviceConstellation.state()?.otherDevices?.filter {
                    it.capabilities.contains(DeviceCapability.SEND_TAB)
                }

                resend?.forEach {
                    deviceConstellation.sendCommandToDevice(
                        it.id, DeviceCommandOutgoing.SendTab(
                            "fromSampleApp", currenturl
                        )
                    )
                }
                // The toast adds the number of target devices, e.g. two capable devices append
                // "2", and a null state appends 0.
                ToastUtil.show(appContext.getString(R.string.device_count) + (resend?.size ?: 0))
            } catch (e: Exception) {

            }
        }
    }

    /**
     * A user-reason sync is requested first, then the constellation is polled for pending commands
     * such as received tabs.
     */
    fun syncNow() {
        CoroutineScope(Dispatchers.Main).launch {
            accountManagerLazy.value.syncNow(SyncReason.User)
            accountManagerLazy.value.authenticatedAccount()?.deviceConstellation()
                ?.pollForCommands()

        }
    }

    /**
     * Created with the instance.
     */
    private val tabsStoreHolder = DeviceObserver()


    //更新本地和远程
    fun update(Guid: String, itemSub: BookmarkNode, Title: String) {
        // Parent, position and url come from the existing node, so only the title changes.
        val updateNode = BookmarkInfo(
            parentGuid = itemSub.parentGuid, position = itemSub.position,
            title = Title, url = itemSub.url, null
        )
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val items = bookmarksStorageLazy.value.updateNode(
                    Guid, updateNode
                )
            } catch (e: Exception) {

            }
        }
    }

    /**
     * position is converted with toUInt, so a negative Int wraps, e.g. -1 becomes 4294967295; cb
     * gets the new folder guid on the IO thread, and is never called on failure.
     */
    fun addFolder(
        parentGuid: String, title: String, position: Int, cb: SuccessCallback
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val newlyCreatedBookmarkItemGuid = bookmarksStorageLazy.value.addFolder(
                    parentGuid, title, position.toUInt()
                )
                cb.onSuccess(newlyCreatedBookmarkItemGuid)
            } catch (e: Exception) {

            }
        }
    }


    /**
     * History
     */

    fun addHistory(title: String, url: String) {
        // Only the url is recorded, as a LINK visit, and only when the history setting is on;
        // title does not reach the storage.
        if (PrefsUtils.getBoolean("FIRESETTLE_HISTORY", true)) {
            CoroutineScope(Dispatchers.IO).launch {
                historyStorageLazy.value.recordVisit(
                    url,
                    PageVisit(VisitType.LINK),
                )
            }
        }
    }

    /**
     * Bookmarks
     */
    fun addItem(
        parentGuid: String, url: String, title: String, position: Int
    ) {
        // position is converted with toUInt as in addFolder; errors are swallowed.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                bookmarksStorageLazy.value.addItem(
                    parentGuid, url, title, position.toUInt()
                )
            } catch (e: Exception) {

            }
        }
    }


    /**
     * Save logins
     */
    fun saveLogins(entry: ArrayList<LoginEntry>) {
        // Each entry is inserted or updated in turn; a failure stops the remaining entries and is
        // not caught.
        CoroutineScope(Dispatchers.IO).launch {
            for (entry in entry) {
                entry?.let {
                    loginsStorageLazy.value.addOrUpdate(it)
                }
            }
        }
    }


    /**
     * Receives the guid produced by addFolder.
     */
    fun interface SuccessCallback {
        fun onSuccess(value: String?)
    }

    /**
     * contains is checked first, so one callback is never added twice.
     */
    fun addCallback(mcb: AccountCallback) {
        try {
            if (!callbacks.contains(mcb)) {
                callbacks.add(mcb)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Implementations expose the activity they belong to and receive success, error and data
     * notifications.
     */
    interface AccountCallback {

        val context: AppCompatActivity

        fun onSuccess(msg: String?)

        fun onError(msg: String?)

        fun onData(action: String?, status: String?, msg: String?)
    }


    /**
     * All three notifiers stop at the first callback that throws; the rest of the list is skipped
     * for that message.
     */
    private fun notifySuccess(msg: String) {
        try {
            for (cb in callbacks) {
                cb.onSuccess(msg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun notifyError(msg: String) {
        try {
            for (cb in callbacks) {
                cb.onError(msg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun notifyData(action: String, status: String, msg: String) {
        try {
            for (cb in callbacks) {
                cb.onData(action, status, msg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Turns account lifecycle changes into callback messages, switching to Main before notifying.
     */
    private val accountObserver = object : AccountObserver {

        override fun onReady(account: OAuthAccount?) {
            super.onReady(account)
        }

        override fun onLoggedOut() {
            // Clears the stored login values, so the app no longer treats the user as signed in.
            PrefsUtils.putString("FIREFOXCODE", "")
            PrefsUtils.putString("FIREFOXSTATUS", "")
            PrefsUtils.putString("FIREFOXACTION", "")
            ToastUtil.show(appContext.getString(R.string.firefox_msg_error))
            CoroutineScope(Dispatchers.Main).launch {
                notifySuccess("user has logged out")
            }
        }

        // Authentication, both new and restored, is reported as success.
        override fun onAuthenticated(account: OAuthAccount, authType: AuthType) {
            CoroutineScope(Dispatchers.Main).launch {
                notifySuccess("User has authenticated")
            }
        }

        override fun onProfileUpdated(profile: Profile) {
            CoroutineScope(Dispatchers.Main).launch {
                notifySuccess("User's profile has been updated")
            }
        }

        // Clears the same stored values as logout but reports through onError.
        override fun onAuthenticationProblems() {
            PrefsUtils.putString("FIREFOXCODE", "")
            PrefsUtils.putString("FIREFOXSTATUS", "")
            PrefsUtils.putString("FIREFOXACTION", "")
            CoroutineScope(Dispatchers.Main).launch {
                notifyError("user has logged out")
            }
        }

        override fun onFlowError(error: AuthFlowError) {
            CoroutineScope(Dispatchers.Main).launch {
                notifyError("There was an error with the account flow")
            }
        }

    }

    /**
     * Tracks sync progress; only onIdle and onError have effects.
     */
    private val syncStatusObserver = object : SyncStatusObserver {
        override fun onStarted() {
            CoroutineScope(Dispatchers.Main).launch {
            }
        }

        override fun onIdle() {
            // Records the time of the last finished sync in milliseconds.
            PrefsUtils.putLong("FIREFOXSYNCTIME", System.currentTimeMillis())
            // Each data type is copied into the app only when its setting is on, all default to
            // true, and each runs in its own coroutine so one failing copy does not stop the
            // others.
            if (PrefsUtils.getBoolean("FIRESETTLE_HISTORY", true)) {
                CoroutineScope(Dispatchers.IO).launch {
                    val history = historyStorageLazy.value.getVisited()
                    History().backSaveList(history, appContext);
                }
            }

            if (PrefsUtils.getBoolean(CacheKeys.FIRESETTLE_BOOKMARK, true)) {
                CoroutineScope(Dispatchers.IO).launch {
                    // As in deleteDoc, the tree is read with its descendants.
                    val items = bookmarksStorageLazy.value.getTree(BookmarkRoot.Mobile.id, true)
                    handlerBookMarks(items)
                }
            }

            if (PrefsUtils.getBoolean("FIRESETTLE_PW", true)) {
                CoroutineScope(Dispatchers.IO).launch {
                    val logins = loginsStorageLazy.value.list()
                    handlerPws(logins)
                }
            }
            if (PrefsUtils.getBoolean("FIRESETTLE_TAB", true)) {
                CoroutineScope(Dispatchers.IO).launch {
                    val tabs = remoteTabsStorageLazy.value.getAll()
                    handlerOpenTabs(tabs)
                }
            }
        }

        override fun onError(error: Exception) {
            CoroutineScope(Dispatchers.Main).launch {
                notifyError("Sync has an error")
            }
        }
    }

    /**
     * Notifies directly on the thread that delivers the events, without switching to Main as
     * accountObserver does.
     */
    private val accountEventsObserver = object : AccountEventsObserver {
        override fun onEvents(events: List<AccountEvent>) {
            for (event in events) {
                when (event) {
                    is AccountEvent.DeviceConnected -> {
                        // A new device (other than the current one) has connected to the account.
                        notifySuccess("Another device connected to the account")
                    }

                    is AccountEvent.DeviceDisconnected -> {
                        // A device (possibly the current one) has disconnected from the account.
                        if (event.isLocalDevice) {
                            // isLocalDevice tells whether the disconnected device is this one.
                            notifySuccess("This device disconnected")
                        } else {
                            notifySuccess("The device ${event.deviceId} disconnected")
                        }
                    }

                    is AccountEvent.AccountAuthStateChanged -> {
                        // The state of the account itself has changed, 
                        // which might mean the user needs to re-authenticate.
                        notifySuccess("The account auth state changed")
                    }

                    is AccountEvent.AccountDestroyed -> {
                        notifySuccess("The account was destroyed")
                    }

                    is AccountEvent.DeviceCommandIncoming -> {
                        // Incoming commands from other devices, like tabs sent from another device.
                        when (val cmd = event.command) {
                            is DeviceCommandIncoming.TabReceived -> {
                                // The sender name may be null, and each received url is handed to
                                // addUrl.
                                val from = cmd.from?.displayName
                                var body = "Tab(s) from: $from" + "\n"
                                for ((title, url) in cmd.entries) {
                                    body += "$title: $url" + "\n"
                                    DeviceStateChecker.getInstance(null).addUrl(url)
                                }
                            }

                            else -> {
                                // Handle case not declared explicitly
                                val message = "Unknown command: ${event.command}"
                                // Unhandled command types are only printed.
                                println(message)
                            }
                        }
                    }

                    is AccountEvent.ProfileUpdated -> {
                        notifySuccess("The user's profile was updated")
                    }

                    is AccountEvent.Unknown -> {
                        // fallback for any new variants not declared
                    }
                }
            }
        }
    }

    companion object
}
