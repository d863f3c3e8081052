/*
 * Shows a list inside a dialog with an optional title, an optional search field, an empty-state
 * label and up to three buttons. Setters only store the adapter, item listener, text watcher,
 * title and button settings. onCreate, which runs when the dialog is first created, wires them
 * into the views, so they must be set beforehand. After that, callers use showView to switch
 * between the list and the empty label as the data changes. Button clicks go through onClick,
 * which calls the matching listener and then dismisses.
 */
package com.tordefen.ms.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordefen.ms.ui.R;

public class CustomListDialog extends Dialog implements android.view.View.OnClickListener {
    private String negBtnText;
    private String posBtnText;
    private String neuBtnText;
    private String title;
    /**
     * list and emptyView are assigned in onCreate and are null before it.
     */
    private ListView list;
    private TextView emptyView;
    private EditText searchCondition;
    private ListAdapter adapter;
    private TextWatcher watcher;
    private OnClickListener posListener;
    private OnClickListener negListener;
    private OnClickListener neuListener;
    private AdapterView.OnItemClickListener listener;
    /**
     * When true the search field is hidden; by default it stays visible.
     */
    private boolean hideEditText = false;
    
    public CustomListDialog(Context context) {
        super(context, R.style.BMCCAlertDialog);
    }
    
    public void setCustomTitle(String title) {
        this.title = title;
    }
    
    public void setPosBtn(String text, OnClickListener listener) {
        this.posBtnText = text;
        this.posListener = listener;
    }
    
    public void setNegBtn(String text, OnClickListener listener) {
        this.negBtnText = text;
        this.negListener = listener;
    }
    
    public void setNeuBtn(String text, OnClickListener listener) {
        this.neuBtnText = text;
        this.neuListener = listener;
    }

    /**
     * Only stores the flag, which onCreate reads once.
     */
    public void isHideEditText(boolean isHide){
        hideEditText = isHide;
    }

    /* (non-Javadoc)
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list);
        
        setCanceledOnTouchOutside(false);
        
        list = (ListView) findViewById(R.id.list);
        emptyView = (TextView) findViewById(R.id.empty_list_view);
        // The adapter is attached only here, so a later setAdapter call just stores the new one
        // without changing the list. Without an adapter the list stays empty.
        if (adapter != null) {
            list.setAdapter(adapter);
        }
        if (listener != null) {
            list.setOnItemClickListener(listener);
        }
        searchCondition = (EditText) findViewById(R.id.searchCondition);
        if(hideEditText){
            searchCondition.setVisibility(View.GONE);
        }else{
            searchCondition.setVisibility(View.VISIBLE);
        }
        // The watcher is attached once; text typed in the search field reaches the caller only
        // through it.
        if (watcher != null) {
            searchCondition.addTextChangedListener(watcher);
        }
        
        if (title != null) {
            TextView tv = (TextView) findViewById(R.id.s_alert_view_dialog_title);
            tv.setText(title);
        }
        
        Button posBtn = (Button) findViewById(R.id.s_alert_view_dialog_btn1);
        // Null text hides the button, so with no button texts the dialog closes only by cancel.
        if (posBtnText == null) {
            posBtn.setVisibility(View.GONE);
        } else {
            posBtn.setText(posBtnText);
            posBtn.setOnClickListener(this);
        }
        
        Button negBtn = (Button) findViewById(R.id.s_alert_view_dialog_btn2);
        if (negBtnText == null) {
            negBtn.setVisibility(View.GONE);
        } else {
            negBtn.setText(negBtnText);
            negBtn.setOnClickListener(this);
        }
        
        Button neuBtn = (Button) findViewById(R.id.s_alert_view_dialog_btn3);
        if (neuBtnText == null) {
            neuBtn.setVisibility(View.GONE);
        } else {
            neuBtn.setText(neuBtnText);
            neuBtn.setOnClickListener(this);
        }
    }
    
    /**
     * Call only after the dialog has been created, since list and emptyView come from onCreate.
     * Passing false shows the empty label in place of the list.
     */
    public void showView(boolean hasData) {
        if (hasData) {
            list.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            list.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Only one watcher is kept, so a second call before creation replaces the first.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        this.watcher = watcher;
    }
    
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }
    
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dialog inherits BUTTON_POSITIVE and the other codes from DialogInterface, so listeners
        // get the same codes an AlertDialog would pass.
        if (id == R.id.s_alert_view_dialog_btn1) {
            if (this.posListener != null) {
                this.posListener.onClick(this, Dialog.BUTTON_POSITIVE);
            }
            this.dismiss();
        } else if (id == R.id.s_alert_view_dialog_btn2) {
            if (this.negListener != null) {
                this.negListener.onClick(this, Dialog.BUTTON_NEGATIVE);
            }
            this.dismiss();
        } else if (id == R.id.s_alert_view_dialog_btn3) {
            if (this.neuListener != null) {
                this.neuListener.onClick(this, Dialog.BUTTON_NEUTRAL);
            }
            this.dismiss();
        }
    }
}
