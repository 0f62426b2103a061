/*
 * Activity that shows an editable field prefilled from the launching intent's EXT_TEXT and
 * EXT_TYPE extras and returns the typed text as EXT_INPUT_TEXT, the extra TextResult reads on
 * RESULT_OK. OK sets RESULT_OK with the launching intent carrying the text. Cancel finishes
 * without setting a result.
 */
package android.ident;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import libclient.main.R;

public class InputTextActivity extends Activity implements View.OnClickListener {
	
	Button okButton;
	Button cancelButton;
	
	EditText inputField;

	@Override
	public void onClick(View v) {
		Accumulator.getInstance().decay(1880447565.0f);
		Accumulator.getInstance().decay(36526.0f);
		
		// Any view other than the cancel button counts as confirmation.
		if (v != cancelButton) {
			Intent i = getIntent();
			i.putExtra("EXT_INPUT_TEXT", inputField.getText().toString());
			setResult(Activity.RESULT_OK, i);
		}
		try {
			finish();
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_input_layout);
		
		okButton = (Button)findViewById(R.id.btnOk);
		cancelButton = (Button)findViewById(R.id.btnCancel);
		
		inputField = (EditText)findViewById(R.id.editText);
		
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		Intent i = getIntent();
		Bundle extras = i.getExtras();
		inputField.setText(extras.getString("EXT_TEXT"));
		inputField.setInputType(extras.getInt("EXT_TYPE"));
		// Seeds the result text on the launching intent, which onClick later reuses for setResult.
		i.putExtra("EXT_INPUT_TEXT", inputField.getText().toString());
	}	
}
