/*
 * Shows the bundled xy.docx agreement inside a TbsReaderView under the shared title bar. The asset
 * is first copied to the root of external storage on an IO thread; back on the main thread the
 * reader is asked whether it can open the "docx" format. If it can, the reader replaces the
 * contents of layout and opens the file; if not, reloadTbs tries the whole load again every 2
 * seconds until isShow becomes true. onDestroy stops the reader.
 */
package com.app.changjiangchuan.common.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.tencent.smtt.sdk.TbsReaderView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AgreementActivity extends BaseBarActivity {
    private LinearLayout layout;
    private TextView textview;
    private TbsReaderView tbsReaderView;
    private Boolean isShow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inherited setContentView wraps this layout in the title bar, so it must run before
        // initView and setTitleText look up views.
        setContentView(R.layout.activity_tbs_reader );
        initView();
        init();
    }
    private void init() {
        setTitleText("服务协议和隐私政策");
        // isShow is a boxed Boolean that stays null until this line, and reloadTbs unboxes it, so
        // it must be set before any retry can be scheduled.
        isShow=false;
        // Running initView a second time finds the views again and builds a new TbsReaderView, so
        // the reader used from here on is this second one.
        initView();
        initTbsReader();
    }
    /**
     * 等待加载
     */
    private void reloadTbs(){
        // The Handler is created on the main thread, so the retry runs there after 2000 ms; each
        // failed preOpen schedules exactly one more try, with no upper limit on retries.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isShow){
                    initTbsReader();
                }
            }
        },2*1000);
    }
    private void initView() {
        layout=(LinearLayout) findViewById(R.id.layout);
        textview=(TextView)findViewById(R.id.textview);

        TbsReaderView.ReaderCallback callback=new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer integer, Object o, Object o2) {
            }
        };
        tbsReaderView=new TbsReaderView(this,callback);
    }
    private void initTbsReader() {
        // The path is built on the calling thread; observeOn(Schedulers.io()) moves the copy in
        // map off the main thread, and the second observeOn brings the result back for view work.
        bindDisposable(Flowable.just(Environment.getExternalStorageDirectory().getPath()+"/xy.docx")
                .observeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // copy catches its own exceptions, so the path is passed on and the
                        // subscriber runs whether or not the file was written.
                        copy(AgreementActivity.this,"xy.docx",s);
                        return s;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        Bundle bundle=new Bundle();
                        bundle.putString("filePath",s);
                        bundle.putString("tempPath",Environment.getExternalStorageDirectory().getPath());
                        // parseName("xy.docx") finds no "/" (lastIndexOf gives -1), so
                        // substring(0) returns "xy.docx"; parseFormat then returns "docx".
                        if(tbsReaderView.preOpen(parseFormat(parseName("xy.docx")),false)){
                            isShow=true;
                            // Clears whatever layout held before so the reader alone fills it at
                            // full width and height.
                            layout.removeAllViews();
                            layout.addView(tbsReaderView,new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                            tbsReaderView.openFile(bundle);
                        }else {
                            reloadTbs();
                        }
                    }
                }));
    }


    /**
     * Returns the text after the last dot, e.g. "a/b.pdf" gives "pdf"; with no dot, lastIndexOf is
     * -1 and the whole string comes back.
     */
    private String parseFormat(String path) {
        return path.substring(path.lastIndexOf(".")+1);
    }


    /**
     * Returns the text after the last "/"; if that is empty, as for "dir/", the current time in
     * milliseconds is used as the name.
     */
    private  String parseName(String paramString){
        String str=paramString.substring(1+paramString.lastIndexOf("/"));
        if (TextUtils.isEmpty(str))
            str=String.valueOf(System.currentTimeMillis());
        return str;
    }



    /**
     * Any existing file is deleted first so the asset is written fresh each time; if the delete
     * fails, the exists check below is still true and the copy is skipped.
     */
    public static void copy(Context context, String name, String path) {
        File file = new File(path);
        if(file.exists()){
            file.delete();
        }
        InputStream myInput;
        OutputStream myOutput;
        try {
            if(!new File(path).exists()){
                myInput = context.getResources().getAssets().open(name);
                myOutput = new FileOutputStream(path);
                // Copies in 7 KB (7168-byte) chunks until read returns 0 or -1.
                byte[] buffer = new byte[1024 * 7];
                int length;
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
                myOutput.close();
                myInput.close();
            }
        } catch (Exception e) {
            // Errors are only printed; the caller is not told that the copy failed.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tbsReaderView!=null){//退出时清除数据
            tbsReaderView.onStop();
        }
    }
}
