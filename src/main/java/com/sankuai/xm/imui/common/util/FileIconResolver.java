/*
 * Picks a drawable resource for a file's icon from the extension at the end of its name.
 * getFileIconRes lowercases the name with the English locale and tests it against a chain of
 * extension patterns in a fixed order, returning the icon of the first pattern that matches. Null,
 * empty and unmatched names all get the default icon.
 */
package com.sankuai.xm.imui.common.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.R;

import java.util.Locale;

public class FileIconResolver {
    // Robust hot-patch hook; when a patch is installed, calls are dispatched to it
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getFileIconRes(String fileName){
        Object[] args = {fileName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if(PatchProxy.isSupport(args, null, redirect, true, "ba2e14c4fd2dfd316107b03418cfb6d0", 6917529027641081856L)){
            return (Integer) PatchProxy.accessDispatch(args, null, redirect, true, "ba2e14c4fd2dfd316107b03418cfb6d0");
        }
        // TextUtils.isEmpty is true for both null and "", so either returns here before
        // toLowerCase could be called on a null name.
        if(TextUtils.isEmpty(fileName)){
            return R.drawable.xm_sdk_rhino_ic_file_default;
        }
        // String.matches must cover the whole string, so the leading ".*" and the literal dot tie
        // the extension to the very end: "Photo.JPG" lowercases to "photo.jpg" and matches, while
        // "jpg.txt" does not. Locale.ENGLISH keeps the case folding the same whatever the device
        // locale is.
        if(fileName.toLowerCase(Locale.ENGLISH).matches(".*[\\.](bmp|gif|jpg|png|tiff|jpeg)")){
            return R.drawable.xm_sdk_rhino_ic_file_picture;
        }
        if(fileName.toLowerCase(Locale.ENGLISH).matches(".*[\\.](pdf)")){
            return R.drawable.xm_sdk_rhino_ic_file_pdf;
        }
        if(fileName.toLowerCase(Locale.ENGLISH).matches(".*[\\.](zip|7z|rar)")){
            return R.drawable.xm_sdk_rhino_ic_file_zip;
        }
        // This check runs before the audio one, so a name ending in .wma, which both lists
        // contain, returns the video icon.
        if(fileName.toLowerCase(Locale.ENGLISH).matches(".*[\\.](3gpp|asf|wmv|avi|flv|f4v|mkv|mov|mp4|m4a|mpeg|mpg|ts|ogg|mts|wma|rm|rmvb|webm)")){
            return R.drawable.xm_sdk_rhino_ic_file_video;
        }
        if(fileName.toLowerCase(Locale.ENGLISH).matches(".*[\\.](mp2|wav|mp3|au|wma|aif)")){
            return R.drawable.xm_sdk_rhino_ic_file_aidio;
        }
        if(fileName.toLowerCase(Locale.ENGLISH).matches(".*[\\.](doc|docx|dotx|dot|dotm)")){
            return R.drawable.xm_sdk_rhino_ic_file_doc;
        }
        if(fileName.toLowerCase(Locale.ENGLISH).matches(".*[\\.](ppt|pptx|pps|ppsx|potx|pot|pptm|potm|ppsm)")){
            return R.drawable.xm_sdk_rhino_ic_file_ppt;
        }
        if(fileName.toLowerCase(Locale.ENGLISH).matches(".*[\\.](xls|xlsx|xlsm|xlm|xlsb)")){
            return R.drawable.xm_sdk_rhino_ic_file_xls;
        }
        // These source and text extensions return the same default icon as the final fallback, so
        // "Main.java" and "data.xyz" end up with the same result. The alternative "m" matches only
        // a name that ends in ".m", so "readme.md" passes on to the xmdoc check below.
        if(fileName.toLowerCase(Locale.ENGLISH).matches(".*[\\.](text|txt|html|htm|htmlx|js|java|c|cpp|go|py|ry|swift|ruby|oc|m|h|css|cs|jsp|asp|php|markdown|sass|scss|less|lisp|sql|sh|bash|json)")){
            return R.drawable.xm_sdk_rhino_ic_file_default;
        }
        if(fileName.toLowerCase(Locale.ENGLISH).matches(".*[\\.](ai|eps)")){
            return R.drawable.xm_sdk_rhino_ic_file_ai;
        }
        if(fileName.toLowerCase(Locale.ENGLISH).matches(".*[\\.](numbers)")){
            return R.drawable.xm_sdk_rhino_ic_file_numbers;
        }
        if(fileName.toLowerCase(Locale.ENGLISH).matches(".*[\\.](psd)")){
            return R.drawable.xm_sdk_rhino_ic_file_ps;
        }
        if(fileName.toLowerCase(Locale.ENGLISH).matches(".*[\\.](key)")){
            return R.drawable.xm_sdk_rhino_ic_file_key;
        }
        if(fileName.toLowerCase(Locale.ENGLISH).matches(".*[\\.](sketch)")){
            return R.drawable.xm_sdk_rhino_ic_file_sketch;
        }
        if(fileName.toLowerCase(Locale.ENGLISH).matches(".*[\\.](pages)")){
            return R.drawable.xm_sdk_rhino_ic_file_pages;
        }
        if(fileName.toLowerCase(Locale.ENGLISH).matches(".*[\\.](xmdoc|md)")){
            return R.drawable.xm_sdk_rhino_ic_file_xmdoc;
        }

        // Reached by any name whose ending matches none of the patterns above, including a name
        // with no dot at all.
        return R.drawable.xm_sdk_rhino_ic_file_default;
    }
}
