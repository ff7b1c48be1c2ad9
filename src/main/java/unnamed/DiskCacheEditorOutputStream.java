package unnamed;

import com.nostra13.universalimageloader.cache.disc.impl.ext.DiskLruCache;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 磁盘缓存编辑器输出流
 * 包装DiskLruCache.Editor的输出流，处理编辑过程中的IO错误
 */
public class DiskCacheEditorOutputStream extends FilterOutputStream {
    /** 当前的DiskLruCache编辑器实例 */
    public final DiskLruCache.Editor editor;

    /**
     * 构造函数
     * @param editor DiskLruCache编辑器实例
     * @param out 底层输出流
     */
    public DiskCacheEditorOutputStream(DiskLruCache.Editor editor, OutputStream out) {
        // The overrides below never throw IOException. A failure is passed to Editor.c with true
        // instead, so callers learn of errors through the editor.
        super(out);
        this.editor = editor;
    }

    /**
     * 写入字节数组
     * 处理IOException，在出错时标记编辑出错
     * @param b 要写入的字节数组
     * @param off 起始偏移量
     * @param len 写入长度
     */
    @Override
    public void write(byte[] b, int off, int len) {
        try {
            // The whole slice goes straight to the underlying stream. FilterOutputStream's default
            // would write it one byte at a time.
            out.write(b, off, len);
        } catch (IOException e) {
            // 写入失败时标记编辑出错
            DiskLruCache.Editor.c(editor, true);
        }
    }

    /**
     * 写入单个字节
     * 处理IOException，在出错时标记编辑出错
     * @param oneByte 要写入的字节
     */
    @Override
    public void write(int oneByte) {
        try {
            out.write(oneByte);
        } catch (IOException e) {
            // 写入失败时标记编辑出错
            DiskLruCache.Editor.c(editor, true);
        }
    }

    /**
     * 刷新输出流
     * 处理IOException，在出错时标记编辑出错
     */
    @Override
    public void flush() {
        try {
            out.flush();
        } catch (IOException e) {
            // 刷新失败时标记编辑出错
            DiskLruCache.Editor.c(editor, true);
        }
    }

    /**
     * 关闭输出流
     * 处理IOException，在出错时标记编辑出错
     */
    @Override
    public void close() {
        try {
            // A failed close is also reported through the editor rather than thrown.
            out.close();
        } catch (IOException e) {
            // 关闭失败时标记编辑出错
            DiskLruCache.Editor.c(editor, true);
        }
    }
}
