/*
 * Login screen for a device with a SIM card, offering three routes. Sending the auth SMS first
 * fetches LoginData if it is missing, then opens the SMS composer addressed for the SIM's carrier;
 * when the user returns, onResume starts an SmsAuthTask with that carrier's number. Getting a code
 * checks the typed phone number and opens a composer; when the user returns, onResume logs in with
 * that number. Submitting logs in with the typed account and code. Cancelling the dialog stops any
 * pending request, and an OK result for request 100 is passed back to the caller.
 */
package com.quararex.client.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import cn.sw.ui.R;

import com.alex.http.AHttpEngine;
import com.alex.http.AHttpRequest;
import com.quararex.client.activity.dialog.AppUtils;
import com.quararex.client.activity.dialog.LoginRequestController;
import com.quararex.client.activity.dialog.SmsAuthTask;
import com.quararex.client.activity.view.LoadingDialog;
import com.quararex.client.activity.view.LoginChoiceDialog;
import com.quararex.client.activity.view.ToastUtil;
import com.quararex.client.book.model.LoginData;
import com.quararex.client.book.download.BookRequest;
import com.quararex.client.book.download.BookRequests;
import com.quararex.client.book.download.TaskListener;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Pattern;

public class SimLoginActivity extends BaseWithBackActivity implements DialogInterface.OnCancelListener, View.OnClickListener, TaskListener{
    LoadingDialog loadingDialog;
    /**
     * This handler is passed to each LoginRequestController and SmsAuthTask built here, so their
     * outcomes come back through it.
     */
    Handler handler = new LoginHandler(this);
    private Button sendCodeButton;
    private LoginData loginData;
    private AHttpRequest httpRequest;
    private LoginRequestController loginRequest;
    private EditText phoneInput;
    EditText accountInput, codeInput;
    private Button getCodeButton;
    private Button submitButton;
    /**
     * pendingState records which composer was opened, so onResume knows which request to start
     * when the user comes back; it returns to STATE_IDLE once that request starts.
     */
    private int STATE_IDLE=0, STATE_SMS_SENT=1, STATE_VERIFY=2;
    private int pendingState = STATE_IDLE;
    /**
     * The carrier-specific number chosen in sendCarrierSms, passed to SmsAuthTask on return.
     */
    private String pendingNumber = "";
    private TextView detailsToggle;
    private TextView moreToggle;
    private View detailsPanel;
    private View morePanel;
    private SmsAuthTask bindRequest;
    /**
     * loginReason and whyData come from the starting intent and are sent back unchanged in the
     * result extras.
     */
    int loginReason;
    String whyData;
    private TextView serviceCallView;
    
    /**
     * Needs loginData to be set. It reads the SIM's subscriber ID, whose leading digits identify
     * the carrier network, to pick the message body, recipient and pending number from loginData.
     */
    private void sendCarrierSms() {
        String body = "";
        String address = "";
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = tm.getSubscriberId();
        if (AppUtils.hasSimCard(this)) {
            if (simOperator.startsWith("46000") || simOperator.startsWith("46002")) {
                //中国移动
                body = loginData.cmccContent;
                address = loginData.smsTo;
                pendingNumber = this.loginData.cmccRm;
                
            } else if (simOperator.startsWith("46001")) {
                //中国联通
                body = loginData.noCmccContent;
                address = loginData.ltSmsto;
                pendingNumber = this.loginData.noCmccRm;
            } else if (simOperator.startsWith("46003")) {
                //中国电信
                body = loginData.noCmccContent;
                address = loginData.ctccSmsto;
                pendingNumber = this.loginData.noCmccRm;
            }
            
            
            // An unmatched prefix leaves body and address empty and pendingNumber at its previous
            // value, yet the composer still opens and the state still moves to STATE_SMS_SENT.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra("address",address);  
            intent.putExtra("sms_body", body);
            intent.setType("vnd.android-dir/mms-sms");
            startActivity(intent);
            // The state is set as the composer opens; onResume acts on it only after the user
            // comes back to this screen.
            this.pendingState = STATE_SMS_SENT;
        } else {
            ToastUtil.showToast(this, R.string.sim_card_error);
        }
        
    }
    
    /**
     * Every progress callback shows the requesting toast again.
     */
    @Override
    public final void onProgress(int progress, int total) {
        ToastUtil.showToast(this, R.string.requesting);
    }

    @Override
    public final void onResult2(BookRequest task, int progress, int total, Object obj) {
        switch (progress) {
            case 16:
                this.loginData = (LoginData)obj;
                sendCarrierSms();
                break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On an OK result for request code 100, this screen forwards why_login and why_data and
        // closes, so the caller gets the same extras as from a direct login.
        if(requestCode == 100 && resultCode == RESULT_OK){
        	Intent intent = new Intent();
        	intent.putExtra("why_login", loginReason);
        	intent.putExtra("why_data", whyData);
        	setResult(RESULT_OK, intent);
        	finish();
        }
    }
    
	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the loading dialog drops the HTTP request and stops whichever login or
		// binding task exists; the null checks cover tasks that were never created.
		AHttpEngine.getInstance().removeRequest(httpRequest);
		MobclickAgent.onEvent(this, "manuallogin_cancel");
		if (loginRequest != null) {
			loginRequest.cancel();
		}
		if (bindRequest != null) {
			bindRequest.stop(true);
		}
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_auth_message:
                // Without cached LoginData, the request is sent and the composer opens later from
                // onResult2; otherwise it opens at once.
                if (loginData == null) {
                    BookRequests.getInstance().requestLoginData(this);
                } else {
                    this.sendCarrierSms();
                }
                break;
            case R.id.get_auth_code:
                String phone = phoneInput.getText().toString();
                if (phone != null && !phone.equals("")) {

                    String PHS = "1(3[4-9]|47|5[0-247-9]|8[23478]|78)[0-9]{8}";  //中国移动 
                    String PHU = "1(3[0-2]|5[56]|8[56]|76)[0-9]{8}";             //中国联通 
                    String PHC = "1([35]3|8[019]|77)[0-9]{8}";                   //中国电信 
                    // Each pattern must match the whole string, an eleven-digit number starting
                    // with 1. For example, 13812345678 matches the first pattern through 38
                    // followed by eight digits.
                    boolean found = (Pattern.compile(PHS).matcher(phone).matches() 
                            || Pattern.compile(PHU).matcher(phone).matches() 
                            || Pattern.compile(PHC).matcher(phone).matches());
                    if (!found) {
                        //电话号码格式不对
                        ToastUtil.showToast(this, R.string.invalid_phone);
                    } else {
                        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                        String simOperator = tm.getSubscriberId();
                        // Without a subscriber ID no carrier can be chosen, so nothing opens and
                        // the state stays unchanged.
                        if (simOperator == null) {
                            ToastUtil.showToast(this, R.string.sim_card_error);
                            break;
                        }
                        // The recipient depends on the SIM's carrier, not on the prefix of the
                        // typed number.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        if (simOperator.startsWith("46000") || simOperator.startsWith("46002")) {
                            //中国移动
                            intent.putExtra("address","10650000001");  
                            intent.putExtra("sms_body", "000000");
                            intent.setType("vnd.android-dir/mms-sms");
                            
                        } else if (simOperator.startsWith("46001")) {
                            //中国联通
                            intent.putExtra("address","10650000002");  
                            intent.putExtra("sms_body", "000000");
                            intent.setType("vnd.android-dir/mms-sms");
                            
                        } else if (simOperator.startsWith("46003")) {
                            //中国电信
                            intent.putExtra("address","10650000003");  
                            intent.putExtra("sms_body", "000000");
                            intent.setType("vnd.android-dir/mms-sms");
                            
                        }
                        startActivity(intent);
                        // When the user returns, onResume logs in with the typed phone number and
                        // a fixed code, not with anything typed into the code field.
                        this.pendingState = STATE_VERIFY;
                    }
                    
                } else {
                    ToastUtil.showToast(this, R.string.invaid_acct);
                }
                break;
            case R.id.submit:
                String name = accountInput.getText().toString();
                // Both account and code must be non-empty. The login carries the cached loginData,
                // which is null if none came in the intent and none was fetched.
                if (name != null && !name.equals("")) {
                    String pwd = codeInput.getText().toString();
                    if (pwd != null && !pwd.equals("")) {
                        this.loginRequest = new LoginRequestController(this, handler, "1");
                        loginRequest.login(name, pwd, this.loginData, this.whyData);
                        
                    } else {
                        ToastUtil.showToast(this, R.string.invaid_pwd);
                    }
                    
                } else {
                    ToastUtil.showToast(this, R.string.invaid_acct);
                }
                break;
                
            case R.id.auth_details:
                if (this.detailsPanel.getVisibility() == View.GONE) {
                    this.detailsPanel.setVisibility(View.VISIBLE);
                    
                } else {
                    this.detailsPanel.setVisibility(View.GONE);
                }
                // Opening either panel hides the other, so at most one is visible.
                this.morePanel.setVisibility(View.GONE);
                break;
            case R.id.more_help:
                if (this.morePanel.getVisibility() == View.GONE) {
                    this.morePanel.setVisibility(View.VISIBLE);
                    
                } else {
                    this.morePanel.setVisibility(View.GONE);
                }
                this.detailsPanel.setVisibility(View.GONE);
                break;
                
            case R.id.login_choice:
                new LoginChoiceDialog(this, this).show();
                break;
            case R.id.tv_phone:
				Uri uri = Uri.parse("tel:4000000000");
				// ACTION_DIAL only fills in the dialer; the user has to place the call.
				Intent intent2 = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent2);
				break;
            default:
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slog_in);
        setTitle(R.string.title_sl_auth);
        // These three extras come from the caller. A supplied login_data means the send button
        // skips the LoginData request.
        loginReason = Integer.valueOf(getIntent().getIntExtra("why_login", 0));
        whyData = getIntent().getStringExtra("why_data");
        loginData = (LoginData) getIntent().getSerializableExtra("login_data");
        loadingDialog = new LoadingDialog(this);
        detailsPanel = findViewById(R.id.sms_detail_panel);
        morePanel = findViewById(R.id.more_panel);
        sendCodeButton = (Button) findViewById(R.id.send_auth_message);
        sendCodeButton.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);
        getCodeButton = (Button) findViewById(R.id.get_auth_code);
        getCodeButton.setOnClickListener(this);
        phoneInput = (EditText) findViewById(R.id.phone_number); 
        accountInput = (EditText) findViewById(R.id.account);
        codeInput = (EditText) findViewById(R.id.auth_code);
        detailsToggle = (TextView) findViewById(R.id.auth_details);
        detailsToggle.setOnClickListener(this);
        moreToggle = (TextView) findViewById(R.id.more_help);
        moreToggle.setOnClickListener(this);
        serviceCallView = (TextView) findViewById(R.id.tv_phone);
        serviceCallView.setOnClickListener(this);
        // The underline flag is ORed into the existing paint flags, so the phone number is drawn
        // underlined without losing its other flags.
        serviceCallView.getPaint().setFlags(serviceCallView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
	        // onResume runs each time the screen returns to the foreground, including after the
	        // SMS composer. Resetting pendingState to STATE_IDLE keeps a later resume from
	        // starting the same request twice.
	        if (this.pendingState == STATE_SMS_SENT) {
	            loadingDialog.setMessage("绑定信息已发送");
	            loadingDialog.show();
	            this.bindRequest = new SmsAuthTask(this, handler, this.loginData, "1");
	            bindRequest.startWithNumber(this.pendingNumber);
	            this.pendingState = STATE_IDLE;
	            
	        } else if (this.pendingState == STATE_VERIFY) {
	            loadingDialog.setMessage("绑定信息已发送");
	            loadingDialog.show();
	            loginRequest = new LoginRequestController(this, handler, "1");
	            loginRequest.login(phoneInput.getText().toString(), "000000", this.loginData, whyData);
	            this.pendingState = STATE_IDLE;
	        }
        } catch (Exception e) {
        	ToastUtil.showToast(this, "登录失败");
        }
    }
    
}
