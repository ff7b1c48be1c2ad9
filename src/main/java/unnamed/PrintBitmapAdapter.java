/*
 * Prints one bitmap as a single-page photo document. onLayout stores the latest print attributes
 * and reports a one-page layout. onWrite then passes those stored attributes, the fitting mode,
 * the bitmap and the output descriptor to the PrintHelper, so onLayout must run before onWrite for
 * the attributes to be set. onFinish only forwards to the optional callback.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import androidx.annotation.RequiresApi;
import androidx.print.PrintHelper;

/**
 * 打印位图适配器
 */
@RequiresApi(19)
public class PrintBitmapAdapter extends PrintDocumentAdapter {
    public final String jobName;
    public final PrintHelper printHelper;
    public final Bitmap bitmap;
    public final int fittingMode;
    public final PrintHelper.OnPrintFinishCallback finishCallback;
    /**
     * This field is not final: it is replaced on each layout and stays null until the first
     * onLayout.
     */
    public PrintAttributes attributes;

    /**
     * 构造函数
     * @param printHelper 打印帮助类
     * @param jobName 打印任务名
     * @param fittingMode 适应模式
     * @param bitmap 要打印的位图
     * @param finishCallback 打印完成回调
     */
    public PrintBitmapAdapter(PrintHelper printHelper, String jobName, int fittingMode, Bitmap bitmap,
                       PrintHelper.OnPrintFinishCallback finishCallback) {
        this.printHelper = printHelper;
        this.jobName = jobName;
        this.fittingMode = fittingMode;
        this.bitmap = bitmap;
        this.finishCallback = finishCallback;
    }

    /**
     * 打印完成时回调
     */
    @Override
    public void onFinish() {
        // The callback is optional; when it is null, finishing does nothing.
        if (finishCallback != null) {
            finishCallback.onFinish();
        }
    }

    /**
     * 布局改变时回调
     * @param printAttributes 打印属性
     * @param printAttributes1 新的打印属性
     * @param cancellationSignal 取消信号
     * @param layoutResultCallback 布局结果回调
     * @param bundle 包
     */
    @Override
    public void onLayout(PrintAttributes printAttributes, PrintAttributes printAttributes1,
                         CancellationSignal cancellationSignal,
                         LayoutResultCallback layoutResultCallback, Bundle bundle) {
        // The second argument holds the new attributes, and those are the ones kept, so the later
        // write uses what this layout was computed for.
        attributes = printAttributes1;
        PrintDocumentInfo info = new PrintDocumentInfo.Builder(jobName)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_PHOTO)
                .setPageCount(1).build();
        // The layout counts as changed whenever the new attributes differ from the old ones; for
        // example, identical attributes on a repeated layout give false.
        boolean changed = !printAttributes1.equals(printAttributes);
        layoutResultCallback.onLayoutFinished(info, changed);
    }

    /**
     * 写入打印内容
     * @param pageRanges 页面范围
     * @param parcelFileDescriptor 文件描述符
     * @param cancellationSignal 取消信号
     * @param writeResultCallback 写入结果回调
     */
    @Override
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor parcelFileDescriptor,
                        CancellationSignal cancellationSignal,
                        WriteResultCallback writeResultCallback) {
        // The page ranges are not used, because the document is always one page; the cancellation
        // signal and the write callback are passed on unchanged.
        printHelper.g(attributes, fittingMode, bitmap, parcelFileDescriptor,
                cancellationSignal, writeResultCallback);
    }
}
