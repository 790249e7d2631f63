/*
 * Works out a CRX package's extension ID by running a script in a WebView and returns it through a
 * callback. loadCrx attaches the view to the activity's content root, registers the yujianobj
 * bridge, installs a client and loads pageUrl; when the main document fails, an inline copy of the
 * page is loaded instead. After a page finishes, the client calls openCRXinViewer, whose fetch of
 * a placeholder URL is answered with the local file's bytes; the inline page's script then parses
 * the CRX header, checks and hashes the public key, and calls go on the bridge. go passes the
 * string to the callback and posts destroyWebView to the UI thread. The webView, context and
 * callback fields are shared by all these steps, so a second loadCrx before a result replaces what
 * the pending bridge call will use.
 */
package com.norvanex.modulefunc.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.norvanex.modulebase.R;
import com.norvanex.modulefunc.syswebview.SysWebView;

import java.io.File;
import java.io.FileInputStream;

/**
 * Each instance owns at most one WebView at a time, held in webView; it is created on the first
 * loadCrx and kept for later calls until destroyWebView clears the field, after which the next
 * loadCrx builds a fresh one.
 */
public class CrxWebViewLoader {
    /**
     * Set by loadCrx and cleared by destroyWebView; every view operation in this class goes
     * through this field, and the view is only ever attached to the activity's content root.
     */
    private SysWebView webView;
    /**
     * Saved by loadCrx so the bridge, which runs long after loadCrx has returned, can reach the
     * activity to post teardown; it is cast to Activity there, so it must be one.
     */
    private Context context;
    /**
     * Receives the result string from the page; only onResult is used, and a newer loadCrx call
     * overwrites it, so the bridge reports to whichever callback was set last.
     */
    private CrxInstallHelper.InstallCallback callback ;
    /**
     * Used twice: as the page loaded first, with a query added, and as the base URL of the inline
     * fallback, so either page runs under the same host as the placeholder file URL that
     * shouldInterceptRequest answers.
     */
    String pageUrl = "https://crx.example/crx2id.html";

    /**
     * Tears the view down from the activity passed in, which must be the one whose content root
     * holds it; a non-Activity context throws ClassCastException, which is caught below. The
     * bridge calls this after each result, and the owner can call it to abandon a load.
     */
    public void destroyWebView(Context mView) {
        try {
            // Works only while the view is attached; a view that is null or detached is left
            // untouched, and in the detached case the field keeps its value.
            if (webView != null && webView.getParent() != null) {
                // 将 WebView 从父容器中移除
                ViewGroup rootView = ((Activity) mView).findViewById(android.R.id.content);
                // Removal comes before destroy because the view must leave the hierarchy first;
                // the parent is taken to be the content root, which holds because loadCrx adds it
                // there and nowhere else.
                rootView.removeView(webView);

                // 清除 WebView 的引用
                webView.setWebViewClient(null);
                // Clearing the client first means no further page-finished, error or intercept
                // calls reach this class; stopLoading then halts any load still running in the
                // page before the native side is freed.
                webView.stopLoading();
                // After destroy the object must not be used again, which is why the field is
                // cleared on the next line.
                webView.destroy();
                // Nulling makes the next loadCrx build a new view and makes the null checks here
                // and in onPageFinished skip the old one.
                webView = null;
            }
        } catch (Exception e) {
            // Failures are only printed; the caller gets no signal, and the view may be left
            // partly torn down.
            e.printStackTrace();
        }
    }

    /**
     * Starts one asynchronous lookup: it returns as soon as the load is queued, and the result
     * arrives later through callback.onResult on the bridge thread. mView must be an Activity with
     * a content root; crxFile is opened only when the page requests the placeholder URL, so it
     * must still exist then. If the root is missing or any step throws, nothing is reported to the
     * callback.
     */
    public void loadCrx(Context mView, File crxFile, CrxInstallHelper.InstallCallback callback) {
        try {
            // These must be set before loadUrl below, since the page's call to go reads both
            // fields.
            this.context = mView;
            this.callback = callback;
            // android.R.id.content is the activity's content frame; the cast throws for a
            // non-Activity context and is caught at the bottom.
            ViewGroup rootView = ((Activity) mView).findViewById(android.R.id.content);
            // With no content root the method does nothing further and the callback never fires.
            if (rootView != null) {
                if (webView == null) {
                        // Created lazily and reused while it survives; after destroyWebView the
                        // field is null and a new view is built here.
                        webView = new SysWebView(mView);
                }
                // Registered before loadUrl because an interface is only visible to pages loaded
                // after it is added; the name must match the yujianobj object the page script
                // calls. On a reused view this runs again and replaces the earlier JsBridge under
                // the same name.
                webView.addJavascriptInterface(new JsBridge(), "yujianobj");
                // The id lookup decides whether to attach: if a view with webassis is already in
                // the content tree, as when this view survived an earlier call, it is not added a
                // second time, which would throw because a view can have only one parent.
                if (rootView.findViewById(R.id.webassis) == null) {
                    // Tagging the view with webassis is what lets the check above find it on the
                    // next call.
                    webView.setId(R.id.webassis);
                    // The sizes are in pixels, not dp, so the on-screen size varies with screen
                    // density.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(500,500);
                    webView.setLayoutParams(layoutParams);
                    // Index 0 makes it the first child of the content root, so the activity's
                    // other children draw over it.
                    rootView.addView(webView, 0);
                }
                // A new client is installed on every call; it captures this call's crxFile, so the
                // placeholder URL always serves the file from the latest loadCrx.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // The field is re-read here rather than using the view argument; once
                        // destroyWebView has nulled it, a late page-finished event runs no script.
                        if(webView!= null){
                            // In the inline page, openCRXinViewer passes the placeholder URL
                            // through loadBlobInViewer, openCRXasZip and openCRXasZip_blob to
                            // urlToArrayBuffer, whose fetch is answered by shouldInterceptRequest
                            // with the CRX bytes; CRXtoZIP extracts the base64 public key and
                            // hands it to handleBlob, then setPublicKey, which calls yujianobj.go.
                            // The javascript: prefix parses as a statement label, so
                            // evaluateJavascript still runs the call. This fires for whichever
                            // page finished, including the inline fallback.
                            webView.evaluateJavascript("javascript:openCRXinViewer('" + "https://crx.example/temp.xpi" + "')", null);
                        }
                    }
                    // On a main-frame failure, the page is replaced by an inline copy whose script reads the
                    // CRX header. Byte 4 is the version. For version 2, bytes 8-11 hold the key
                    // length and bytes 12-15 the signature length, both little-endian, and the key
                    // starts at byte 16. For example, bytes 8-11 of 26 01 00 00 give a key length
                    // of 0x126 = 294. For version 3, bytes 8-11 hold the header length and the
                    // header is read as varint fields. A key is accepted only if the first 32 hex
                    // digits of its SHA-256 equal the crx_id found in the header. A nested CRX is
                    // unwrapped once more.
                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        // Only a failure of the top-level document triggers the fallback. Its
                        // script bundles a SHA-256 built on CryptoJS and reads a version 3 header
                        // with a varint reader that takes 7 bits per byte while the byte is 128 or
                        // more: bytes 92 01 give 0x12 + (1 << 7) = 146. For that version, bytes
                        // 8-11 of 10 02 00 00 give a header length of 0x210 = 528, so the fields
                        // span bytes 12 to 540, and offset 540 is where the nested-CRX check
                        // looks.
                        if (!request.isForMainFrame()) {
                            // Subresource failures keep the default handling and leave the current
                            // page in place.
                            super.onReceivedError(view, request, error);
                            return;
                        }
                        // Fall back to an inline copy of the page
                        webView.loadDataWithBaseURL(pageUrl,"<html>\n" +
                                "    <head>\n" +
                                "        <meta name=\"viewport\" content=\"width=device-width,initial-scale=1, user-scalable=no\">\n" +
                                "        <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>\n" +
                                "        <meta name=\"format-detection\" content=\"telephone=no\">\n" +
                                "        <title>test</title>\n" +
                                "        <script type=\"text/javascript\">\n" +
                                "            \n" +
                                "            var CryptoJS = CryptoJS || function(a) {\n" +
                                "    function i() {}\n" +
                                "    var t = {}\n" +
                                "      , n = t.lib = {}\n" +
                                "      , r = n.Base = {\n" +
                                "        extend: function(t) {\n" +
                                "            i.prototype = this;\n" +
                                "            var n = new i;\n" +
                                "            return t && n.mixIn(t),\n" +
                                "            n.hasOwnProperty(\"init\") || (n.init = function() {\n" +
                                "                n.$super.init.apply(this, arguments)\n" +
                                "            }\n" +
                                "            ),\n" +
                                "            (n.init.prototype = n).$super = this,\n" +
                                "            n\n" +
                                "        },\n" +
                                "        create: function() {\n" +
                                "            var t = this.extend();\n" +
                                "            return t.init.apply(t, arguments),\n" +
                                "            t\n" +
                                "        },\n" +
                                "        init: function() {},\n" +
                                "        mixIn: function(t) {\n" +
                                "            for (var n in t)\n" +
                                "                t.hasOwnProperty(n) && (this[n] = t[n]);\n" +
                                "            t.hasOwnProperty(\"toString\") && (this.toString = t.toString)\n" +
                                "        },\n" +
                                "        clone: function() {\n" +
                                "            return this.init.prototype.extend(this)\n" +
                                "        }\n" +
                                "    }\n" +
                                "      , c = n.WordArray = r.extend({\n" +
                                "        init: function(t, n) {\n" +
                                "            t = this.words = t || [],\n" +
                                "            this.sigBytes = null != n ? n : 4 * t.length\n" +
                                "        },\n" +
                                "        toString: function(t) {\n" +
                                "            return (t || s).stringify(this)\n" +
                                "        },\n" +
                                "        concat: function(t) {\n" +
                                "            var n = this.words\n" +
                                "              , i = t.words\n" +
                                "              , r = this.sigBytes;\n" +
                                "            if (t = t.sigBytes,\n" +
                                "            this.clamp(),\n" +
                                "            r % 4)\n" +
                                "                for (var e = 0; e < t; e++)\n" +
                                "                    n[r + e >>> 2] |= (i[e >>> 2] >>> 24 - e % 4 * 8 & 255) << 24 - (r + e) % 4 * 8;\n" +
                                "            else if (65535 < i.length)\n" +
                                "                for (e = 0; e < t; e += 4)\n" +
                                "                    n[r + e >>> 2] = i[e >>> 2];\n" +
                                "            else\n" +
                                "                n.push.apply(n, i);\n" +
                                "            return this.sigBytes += t,\n" +
                                "            this\n" +
                                "        },\n" +
                                "        clamp: function() {\n" +
                                "            var t = this.words\n" +
                                "              , n = this.sigBytes;\n" +
                                "            t[n >>> 2] &= 4294967295 << 32 - n % 4 * 8,\n" +
                                "            t.length = a.ceil(n / 4)\n" +
                                "        },\n" +
                                "        clone: function() {\n" +
                                "            var t = r.clone.call(this);\n" +
                                "            return t.words = this.words.slice(0),\n" +
                                "            t\n" +
                                "        },\n" +
                                "        random: function(t) {\n" +
                                "            for (var n = [], i = 0; i < t; i += 4)\n" +
                                "                n.push(4294967296 * a.random() | 0);\n" +
                                "            return new c.init(n,t)\n" +
                                "        }\n" +
                                "    })\n" +
                                "      , e = t.enc = {}\n" +
                                "      , s = e.Hex = {\n" +
                                "        stringify: function(t) {\n" +
                                "            var n = t.words;\n" +
                                "            t = t.sigBytes;\n" +
                                "            for (var i = [], r = 0; r < t; r++) {\n" +
                                "                var e = n[r >>> 2] >>> 24 - r % 4 * 8 & 255;\n" +
                                "                i.push((e >>> 4).toString(16)),\n" +
                                "                i.push((15 & e).toString(16))\n" +
                                "            }\n" +
                                "            return i.join(\"\")\n" +
                                "        },\n" +
                                "        parse: function(t) {\n" +
                                "            for (var n = t.length, i = [], r = 0; r < n; r += 2)\n" +
                                "                i[r >>> 3] |= parseInt(t.substr(r, 2), 16) << 24 - r % 8 * 4;\n" +
                                "            return new c.init(i,n / 2)\n" +
                                "        }\n" +
                                "    }\n" +
                                "      , o = e.Latin1 = {\n" +
                                "        stringify: function(t) {\n" +
                                "            var n = t.words;\n" +
                                "            t = t.sigBytes;\n" +
                                "            for (var i = [], r = 0; r < t; r++)\n" +
                                "                i.push(String.fromCharCode(n[r >>> 2] >>> 24 - r % 4 * 8 & 255));\n" +
                                "            return i.join(\"\")\n" +
                                "        },\n" +
                                "        parse: function(t) {\n" +
                                "            for (var n = t.length, i = [], r = 0; r < n; r++)\n" +
                                "                i[r >>> 2] |= (255 & t.charCodeAt(r)) << 24 - r % 4 * 8;\n" +
                                "            return new c.init(i,n)\n" +
                                "        }\n" +
                                "    }\n" +
                                "      , h = e.Utf8 = {\n" +
                                "        stringify: function(t) {\n" +
                                "            try {\n" +
                                "                return decodeURIComponent(escape(o.stringify(t)))\n" +
                                "            } catch (t) {\n" +
                                "                throw Error(\"Malformed UTF-8 data\")\n" +
                                "            }\n" +
                                "        },\n" +
                                "        parse: function(t) {\n" +
                                "            return o.parse(unescape(encodeURIComponent(t)))\n" +
                                "        }\n" +
                                "    }\n" +
                                "      , u = n.BufferedBlockAlgorithm = r.extend({\n" +
                                "        reset: function() {\n" +
                                "            this._data = new c.init,\n" +
                                "            this._nDataBytes = 0\n" +
                                "        },\n" +
                                "        _append: function(t) {\n" +
                                "            \"string\" == typeof t && (t = h.parse(t)),\n" +
                                "            this._data.concat(t),\n" +
                                "            this._nDataBytes += t.sigBytes\n" +
                                "        },\n" +
                                "        _process: function(t) {\n" +
                                "            var n = this._data\n" +
                                "              , i = n.words\n" +
                                "              , r = n.sigBytes\n" +
                                "              , e = this.blockSize\n" +
                                "              , s = r / (4 * e)\n" +
                                "              , s = t ? a.ceil(s) : a.max((0 | s) - this._minBufferSize, 0)\n" +
                                "              , r = a.min(4 * (t = s * e), r);\n" +
                                "            if (t) {\n" +
                                "                for (var o = 0; o < t; o += e)\n" +
                                "                    this._doProcessBlock(i, o);\n" +
                                "                o = i.splice(0, t),\n" +
                                "                n.sigBytes -= r\n" +
                                "            }\n" +
                                "            return new c.init(o,r)\n" +
                                "        },\n" +
                                "        clone: function() {\n" +
                                "            var t = r.clone.call(this);\n" +
                                "            return t._data = this._data.clone(),\n" +
                                "            t\n" +
                                "        },\n" +
                                "        _minBufferSize: 0\n" +
                                "    });\n" +
                                "    n.Hasher = u.extend({\n" +
                                "        cfg: r.extend(),\n" +
                                "        init: function(t) {\n" +
                                "            this.cfg = this.cfg.extend(t),\n" +
                                "            this.reset()\n" +
                                "        },\n" +
                                "        reset: function() {\n" +
                                "            u.reset.call(this),\n" +
                                "            this._doReset()\n" +
                                "        },\n" +
                                "        update: function(t) {\n" +
                                "            return this._append(t),\n" +
                                "            this._process(),\n" +
                                "            this\n" +
                                "        },\n" +
                                "        finalize: function(t) {\n" +
                                "            return t && this._append(t),\n" +
                                "            this._doFinalize()\n" +
                                "        },\n" +
                                "        blockSize: 16,\n" +
                                "        _createHelper: function(i) {\n" +
                                "            return function(t, n) {\n" +
                                "                return new i.init(n).finalize(t)\n" +
                                "            }\n" +
                                "        },\n" +
                                "        _createHmacHelper: function(i) {\n" +
                                "            return function(t, n) {\n" +
                                "                return new f.HMAC.init(i,n).finalize(t)\n" +
                                "            }\n" +
                                "        }\n" +
                                "    });\n" +
                                "    var f = t.algo = {};\n" +
                                "    return t\n" +
                                "}(Math);\n" +
                                "!function(e) {\n" +
                                "    function t(t) {\n" +
                                "        return 4294967296 * (t - (0 | t)) | 0\n" +
                                "    }\n" +
                                "    for (var n = CryptoJS, i = (s = n.lib).WordArray, r = s.Hasher, s = n.algo, o = [], d = [], a = 2, c = 0; c < 64; ) {\n" +
                                "        t: {\n" +
                                "            for (var h = a, u = e.sqrt(h), f = 2; f <= u; f++)\n" +
                                "                if (!(h % f)) {\n" +
                                "                    h = !1;\n" +
                                "                    break t\n" +
                                "                }\n" +
                                "            h = !0\n" +
                                "        }\n" +
                                "        h && (c < 8 && (o[c] = t(e.pow(a, .5))),\n" +
                                "        d[c] = t(e.pow(a, 1 / 3)),\n" +
                                "        c++),\n" +
                                "        a++\n" +
                                "    }\n" +
                                "    var g = []\n" +
                                "      , s = s.SHA256 = r.extend({\n" +
                                "        _doReset: function() {\n" +
                                "            this._hash = new i.init(o.slice(0))\n" +
                                "        },\n" +
                                "        _doProcessBlock: function(t, n) {\n" +
                                "            for (var i, r, e = this._hash.words, s = e[0], o = e[1], a = e[2], c = e[3], h = e[4], u = e[5], f = e[6], l = e[7], p = 0; p < 64; p++)\n" +
                                "                p < 16 ? g[p] = 0 | t[n + p] : (i = g[p - 15],\n" +
                                "                r = g[p - 2],\n" +
                                "                g[p] = ((i << 25 | i >>> 7) ^ (i << 14 | i >>> 18) ^ i >>> 3) + g[p - 7] + ((r << 15 | r >>> 17) ^ (r << 13 | r >>> 19) ^ r >>> 10) + g[p - 16]),\n" +
                                "                i = l + ((h << 26 | h >>> 6) ^ (h << 21 | h >>> 11) ^ (h << 7 | h >>> 25)) + (h & u ^ ~h & f) + d[p] + g[p],\n" +
                                "                r = ((s << 30 | s >>> 2) ^ (s << 19 | s >>> 13) ^ (s << 10 | s >>> 22)) + (s & o ^ s & a ^ o & a),\n" +
                                "                l = f,\n" +
                                "                f = u,\n" +
                                "                u = h,\n" +
                                "                h = c + i | 0,\n" +
                                "                c = a,\n" +
                                "                a = o,\n" +
                                "                o = s,\n" +
                                "                s = i + r | 0;\n" +
                                "            e[0] = e[0] + s | 0,\n" +
                                "            e[1] = e[1] + o | 0,\n" +
                                "            e[2] = e[2] + a | 0,\n" +
                                "            e[3] = e[3] + c | 0,\n" +
                                "            e[4] = e[4] + h | 0,\n" +
                                "            e[5] = e[5] + u | 0,\n" +
                                "            e[6] = e[6] + f | 0,\n" +
                                "            e[7] = e[7] + l | 0\n" +
                                "        },\n" +
                                "        _doFinalize: function() {\n" +
                                "            var t = this._data\n" +
                                "              , n = t.words\n" +
                                "              , i = 8 * this._nDataBytes\n" +
                                "              , r = 8 * t.sigBytes;\n" +
                                "            return n[r >>> 5] |= 128 << 24 - r % 32,\n" +
                                "            n[14 + (64 + r >>> 9 << 4)] = e.floor(i / 4294967296),\n" +
                                "            n[15 + (64 + r >>> 9 << 4)] = i,\n" +
                                "            t.sigBytes = 4 * n.length,\n" +
                                "            this._process(),\n" +
                                "            this._hash\n" +
                                "        },\n" +
                                "        clone: function() {\n" +
                                "            var t = r.clone.call(this);\n" +
                                "            return t._hash = this._hash.clone(),\n" +
                                "            t\n" +
                                "        }\n" +
                                "    });\n" +
                                "    n.SHA256 = r._createHelper(s),\n" +
                                "    n.HmacSHA256 = r._createHmacHelper(s)\n" +
                                "}(Math);\n" +
                                "\n" +
                                "            \n" +
                                "        </script>\n" +
                                "    </head>\n" +
                                "    <body>\n" +
                                "        \n" +
                                "        <script type=\"text/javascript\">\n" +
                                "            var CRXtoZIP = function() {\n" +
                                "                function p(e, o, n, r) {\n" +
                                "                    var t = 0;\n" +
                                "                    return t += e << 0,\n" +
                                "                    t += o << 8,\n" +
                                "                    t += n << 16,\n" +
                                "                    t += r << 24 >>> 0\n" +
                                "                }\n" +
                                "                function u(e, o, n) {\n" +
                                "                    for (var r = \"\", t = o; t < n; ++t)\n" +
                                "                        r += String.fromCharCode(e[t]);\n" +
                                "                    return r\n" +
                                "                }\n" +
                                "                return function e(n, r, o) {\n" +
                                "                    var t, i, a = new Uint8Array(n);\n" +
                                "                    {\n" +
                                "                        if (i = 2 === a[4] ? (s = 16 + (t = p(a[8], a[9], a[10], a[11])) + p(a[12], a[13], a[14], a[15]),\n" +
                                "                        btoa(u(a, 16, 16 + t))) : function(o, n, e) {\n" +
                                "                            function r() {\n" +
                                "                                var e = 127 & o[n];\n" +
                                "                                return o[n++] < 128 || (e |= (127 & o[n]) << 7,\n" +
                                "                                o[n++] < 128 || (e |= (127 & o[n]) << 14,\n" +
                                "                                o[n++] < 128 || (e |= (127 & o[n]) << 21,\n" +
                                "                                o[n++] < 128 || (e = (e | (15 & o[n]) << 28) >>> 0,\n" +
                                "                                128 & o[n++] && console.warn(\"proto: not a uint32\"))))),\n" +
                                "                                e\n" +
                                "                            }\n" +
                                "                            for (var t, i = []; n < e; ) {\n" +
                                "                                var a = r()\n" +
                                "                                  , s = r();\n" +
                                "                                if (80002 !== a)\n" +
                                "                                    if (18 === a) {\n" +
                                "                                        var p = n + s\n" +
                                "                                          , l = r()\n" +
                                "                                          , c = r();\n" +
                                "                                        if (18 === l) {\n" +
                                "                                            if (p <= (n += c))\n" +
                                "                                                continue;\n" +
                                "                                            l = r(),\n" +
                                "                                            c = r()\n" +
                                "                                        }\n" +
                                "                                        if (10 === l) {\n" +
                                "                                            if (e < n + c) {\n" +
                                "                                                console.warn(\"proto: size of public_key field is too large\");\n" +
                                "                                                break\n" +
                                "                                            }\n" +
                                "                                            i.push(u(o, n, n + c)),\n" +
                                "                                            n = p\n" +
                                "                                        } else\n" +
                                "                                            n += c,\n" +
                                "                                            console.warn(\"proto: Unexpected key in AsymmetricKeyProof: \" + l)\n" +
                                "                                    } else\n" +
                                "                                        26 != a && console.warn(\"proto: Unexpected key: \" + a),\n" +
                                "                                        n += s;\n" +
                                "                                else\n" +
                                "                                    l = r(),\n" +
                                "                                    a = r(),\n" +
                                "                                    10 !== l ? console.warn(\"proto: Unexpected key in signed_header_data: \" + l) : 16 !== a ? console.warn(\"proto: Unexpected signed_header_data length \" + s) : t ? console.warn(\"proto: Unexpected duplicate signed_header_data\") : t = o.subarray(n, n + 16),\n" +
                                "                                    n += a\n" +
                                "                            }\n" +
                                "                            if (i.length)\n" +
                                "                                if (t) {\n" +
                                "                                    for (var d = CryptoJS.enc.Latin1.parse(u(t, 0, 16)).toString(), f = 0; f < i.length; ++f)\n" +
                                "                                        if (CryptoJS.SHA256(CryptoJS.enc.Latin1.parse(i[f])).toString().slice(0, 32) === d)\n" +
                                "                                            return btoa(i[f]);\n" +
                                "                                    console.warn(\"proto: None of the public keys matched with crx_id\")\n" +
                                "                                } else\n" +
                                "                                    console.warn(\"proto: Did not find crx_id\");\n" +
                                "                            else\n" +
                                "                                console.warn(\"proto: Did not find any public key\")\n" +
                                "                        }(a, 12, s = 12 + p(a[8], a[9], a[10], a[11])),\n" +
                                "                        3 === a[4] && 67 === a[s + 0] && 114 === a[s + 1] && 50 === a[s + 2] && 52 === a[s + 3])\n" +
                                "                            return console.warn(\"Nested CRX: Expected zip data, but found another CRX file instead.\"),\n" +
                                "                            e(n.slice(s), function(e, o) {\n" +
                                "                                i != o && console.warn(\"Nested CRX: pubkey mismatch; found \" + o),\n" +
                                "                                r(e, i, n)\n" +
                                "                            }, o);\n" +
                                "                        r(i)\n" +
                                "                    }\n" +
                                "                }\n" +
                                "            }();\n" +
                                "\n" +
                                "\n" +
                                "            function openCRXinViewer(url) {\n" +
                                "                    loadBlobInViewer( url, function(t) {\n" +
                                "                        handleBlob(t);\n" +
                                "                    });\n" +
                                "                \n" +
                                "            }\n" +
                                "\n" +
                                "            function loadBlobInViewer( url, n) {\n" +
                                "                openCRXasZip(url, n, function(e) {\n" +
                                "                    infoDiv.textContent = e\n" +
                                "                })\n" +
                                "            }\n" +
                                "            function openCRXasZip(url, o, n) {\n" +
                                "               \n" +
                                "                    // 如果e是Blob类型，调用openCRXasZip_blob函数\n" +
                                "                    openCRXasZip_blob( url,o, n);\n" +
                                "                \n" +
                                "            }\n" +
                                "            function openCRXasZip_blob(url, o, n) {\n" +
                                "                  urlToArrayBuffer(url).then(arrayBuffer=>{\n" +
                                "                        // 在这里使用ArrayBuffer\n" +
                                "                        CRXtoZIP(arrayBuffer, o, n)\n" +
                                "                    }\n" +
                                "                    );\n" +
                                "\n" +
                                "                    // CRXtoZIP(t.result, o, n)\n" +
                                "              \n" +
                                "            }\n" +
                                "            function handleBlob(n) {\n" +
                                "                setPublicKey(n);\n" +
                                "            }\n" +
                                "\n" +
                                "            function get_zip_name(t, e) {\n" +
                                "                var o;\n" +
                                "                return (e = !e ? (o = (o = get_extensionID(t)) || (o = mea_pattern.exec(t) || mea_download_pattern.exec(t)) && o[1]) || (t = t.split(/[?#]/, 1)[0],\n" +
                                "                /([^\\/]+?)\\/*$/.exec(t)[1]) : e).replace(/\\.(crx|jar|nex|xpi|zip)$/i, \"\") + \".zip\"\n" +
                                "            }\n" +
                                "\n" +
                                "            function setPublicKey(e) {\n" +
                                "                if(e){\n" +
                                "                    \n" +
                                "                }else{\n" +
                                "                    yujianobj.go(\"\")\n" +
                                "                }\n" +
                                "                \n" +
                                "                e ? (console.log(\"Public key (paste into manifest.json to preserve extension ID)\"),\n" +
                                "                console.log('\"key\": \"' + e + '\",'),\n" +
                                "                e = publicKeyToExtensionId(e),yujianobj.go(e),\n" +
                                "                console.log(\"Calculated extension ID: \" + e)) : console.warn('Public key not found, cannot generate \"key\" or extension ID.')\n" +
                                "            }\n" +
                                "            function publicKeyToExtensionId(e) {\n" +
                                "                for (var e = atob(e), t = CryptoJS.SHA256(CryptoJS.enc.Latin1.parse(e)).toString(), n = \"\", i = \"a\".charCodeAt(0), o = 0; o < 32; ++o)\n" +
                                "                    n += String.fromCharCode(parseInt(t[o], 16) + i);\n" +
                                "                return n\n" +
                                "            }\n" +
                                "\n" +
                                "            function urlToArrayBuffer(url) {\n" +
                                "                return fetch(url).then(response=>{\n" +
                                "                    if (!response.ok) {\n" +
                                "                        throw new Error('Network response was not ok');\n" +
                                "                    }\n" +
                                "                    return response.arrayBuffer();\n" +
                                "                }\n" +
                                "                ).then(arrayBuffer=>arrayBuffer).catch(error=>console.error('Error fetching data:', error));\n" +
                                "            }\n" +
                                "            \n" +
                                "        \n" +
                                "        </script>\n" +
                                "    </body>\n" +
                                "</html>\n",
                                "text/html", "utf-8",null);
                        // The default handler still runs after the replacement load is queued. The
                        // inline copy uses pageUrl as its base, so its fetch of the placeholder
                        // URL is same-origin and still passes through shouldInterceptRequest
                        // below; that load also ends in onPageFinished, which starts the script.
                        super.onReceivedError(view, request, error);

                    }

                    // WebView calls this for each request on a background thread rather than the
                    // UI thread, so it touches only the captured file, never the view. The default
                    // from super is null, which lets the request go to the network as usual.
                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                            // Serve the local CRX file for the placeholder URL
                            if(TextUtils.equals(request.getUrl().toString(), "https://crx.example/temp.xpi")){
                               // A new stream is opened for each matching request, so a page that
                               // fetches the placeholder twice reads the file twice.
                               try {
                                   // If the file is missing or unreadable the exception is
                                   // swallowed and execution falls through to super, so the
                                   // placeholder URL is requested from the network instead and the
                                   // page's fetch may fail.
                                   FileInputStream inputStream = new FileInputStream(crxFile);
                                   // The page reads the body with arrayBuffer, so the bytes reach
                                   // the script unchanged whatever encoding is declared here.
                                   return new WebResourceResponse("application/x-chrome-extension","utf-8",inputStream);
                               }catch (Exception ignore){

                               }

                            }

                        // Any other URL, including pageUrl itself, gets default handling.
                        return super.shouldInterceptRequest(view,request);

                    }
                });

                // Loading starts here, last, after the bridge and client are in place. The
                // millisecond query gives each load a distinct URL so it does not match an earlier
                // load's cache entry; it does not affect the placeholder match, which compares the
                // whole file URL.
                webView.loadUrl(pageUrl+"?t="+System.currentTimeMillis());
            }

        } catch (Exception e) {
            // Any failure, including a non-Activity context, is printed and dropped; the callback
            // is then never called.
            e.printStackTrace();
        }
    }


    /**
     * Exposed to the page as yujianobj; as a non-static inner class it reads the outer callback
     * and context at call time, so it reports to the values from the latest loadCrx.
     */
    public class JsBridge {


        @JavascriptInterface
        public void go(String result) {
            //回调callback
            if(callback!= null){
                // result is the extension ID or, when no key is found, the empty string that
                // setPublicKey passes. The ID is the first 32 hex digits of the key's SHA-256,
                // each mapped to a letter by adding it to 'a': digit c is 12, and 97 + 12 = 109
                // gives m, so the ID is 32 letters from a to p. The callback runs on the bridge
                // thread, so UI work in it must switch threads.
                callback.onResult(result);
            }

            //主线程执行 destroyWebView()
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Teardown is posted to the UI thread because view calls must run there and go
                    // runs on the bridge thread; destroying here means each result ends this
                    // view's life, and the next loadCrx creates a new one.
                    destroyWebView(context);
                }
            });
        }
    }

}
