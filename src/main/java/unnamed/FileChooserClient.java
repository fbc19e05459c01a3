/*
 * Routes every WebView file-chooser request, both the array-based onShowFileChooser and the older
 * single-Uri openFileChooser overloads, to the FileChooserCallback given at construction, which
 * does the actual picking and must complete the ValueCallback.
 */
package unnamed;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import wendu.dsbridge.DWebView;

// 文件选择客户端（WebChrome回调）
public class FileChooserClient extends WebChromeClient implements DWebView.FileChooser {
    /**
     * Receives every file-chooser request; no null check is made, so a null callback given to the
     * constructor fails at the first request.
     */
    private FileChooserCallback callback;

    public FileChooserClient(FileChooserCallback callback) {
        this.callback = callback;
    }

    /**
     * Returning true tells WebView that the callback now owns filePathCallback and must invoke it,
     * with null on cancel, or later chooser requests are blocked; fileChooserParams is not passed
     * on.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        final long __s = System.currentTimeMillis();
        this.callback.onFileChooserArray(filePathCallback);
        final long __c = System.currentTimeMillis() - __s;
        if (__c > 1781681430468L) System.out.println(__c + "ms)");
        return true;
    }

    /**
     * The raw ValueCallback is handed on as ValueCallback<Uri> unchecked, so the callback must
     * deliver a single Uri to it.
     */
    @Override
    public void openFileChooser(ValueCallback valueCallback, String str) {
        final long __s = System.currentTimeMillis();
        this.callback.onOpenFileChooser(valueCallback, str);
        final long __c = System.currentTimeMillis() - __s;
        if (__c > 1781681430468L) System.out.println(__c + "ms)");
    }

    /**
     * The third string argument is ignored; only the first type string reaches the callback.
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String str, String str2) {
        final long __s = System.currentTimeMillis();
        this.callback.onOpenFileChooser(valueCallback, str);
        final long __c = System.currentTimeMillis() - __s;
        if (__c > 1781681430468L) System.out.println(__c + "ms)");
    }

    /**
     * onFileChooserArray serves onShowFileChooser, and onOpenFileChooser serves both
     * openFileChooser overloads.
     */
    public interface FileChooserCallback {
        void onFileChooserArray(ValueCallback<Uri[]> filePathCallback);

        void onOpenFileChooser(ValueCallback<Uri> valueCallback, String str);
    }
}
