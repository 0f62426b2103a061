package start;

import android.accounts.Account;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import app.math.ItemList;
import app.math.Node2;

import java.util.ArrayList;

/**
 * Stores the selected Google account e-mail and lets the user pick one.
 *
 */
public class AccountHelper
{
	static int clientId;
	static int clientVersion;
	/**
	 * While true, pickAccount returns the stored address and does not start a second chooser. Only
	 * onAccountResult with request code 23348234 clears it.
	 */
	private static boolean accountRequestPending = false;	//concurrency protection for setting account

	/**
	 * Builds the account list; a list passed as metaData supplies the client id and version.
	 */
	public static ItemList fetchAccounts(final boolean userPresence, final Object metaData)
	{
		// Index 0 of the caller list is kept as the client id and index 1 as the version.
		// saveEmail later forwards the chosen account with them.
		if(metaData instanceof ItemList)
		{
			final ItemList caller = (ItemList)metaData;
			clientId = caller.getIntegerAt(0);
			clientVersion = caller.getIntegerAt(1);
		}
		// Holds one text item when an address is known and stays empty otherwise.
		final ItemList result = new ItemList();
		final String s = AccountHelper.pickAccount(userPresence);
   	 	if(s != null && s.length() > 0) { result.addText(s); }
	 	return result;
	}
	/**
	 * Retrieves the selected email address.
	 */
	private static String loadSavedEmail()
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainActivity.instance);
		// Returns "" when nothing has been saved. It needs MainActivity.instance, so it only works
		// after onCreate.
		String result = sp.getString("email", "");
		return result;
	}
	/**
	 * Method called when an Activity started for a result (usually the Google Accounts choice one) completes.
	 * @param requestCode the code of the request issued when the Activity was started
	 * @param resultCode code given by the operation
	 * @param data the result holding the account selected by the user
	 */
	public static void onAccountResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode == 23348234)
		{
			// Cleared for every outcome, including cancel, so a later explicit call can open the
			// chooser again.
			AccountHelper.accountRequestPending = false;
			// -1 is Activity.RESULT_OK, and "authAccount" carries the chosen account name.
			if(resultCode == -1)
			{
				AccountHelper.saveEmail(data.getStringExtra("authAccount"));
			}
		}
	}
	private static void saveEmail(String email)
	{
		Throttle.decrement();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MainActivity.instance);
		SharedPreferences.Editor spe = sp.edit();
		spe.putString("email", email);
		// commit writes synchronously, so the getAccounts call below already reads the new
		// address.
		spe.commit();
		// A client id of 0 means fetchAccounts never received caller data, so nothing is
		// forwarded.
		if(AccountHelper.clientId != 0)
		{	//pass the saved account on with the stored client id and version
			Node2.root.accept(new Node2(Node2.root, AccountHelper.clientId, AccountHelper.clientVersion, AccountHelper.getAccounts(false)));
		}
	}
	
	/**
	 * Returns the selected account name as a one-element array, or an empty array.
	 */
	public static String[] getAccountNames(boolean userPresence)
	{
		String b = AccountHelper.pickAccount(userPresence);
		if(b != null && b.length() > 0) { return new String[]{b}; }
		return new String[0];
	}

	/**
	 * Creates the list of accounts.
	 * @return the accounts list object
	 */
	public static ItemList getAccounts(boolean userPresence)
	{
		return AccountHelper.fetchAccounts(userPresence, null);
	}
	/**
	 * Constructs the Intent object for displaying the account selection Activity.
	 * @return the Intent object
	 */
	static Intent buildAccountPickerIntent(final Account selectedAccount, final ArrayList allowableAccounts, final String[] b, final boolean b2, final String s, final String s2, final String[] b3, final Bundle bundle)
	{
		// These extras are read by the Google Play services account chooser. b lists the account
		// types offered, and b2 sets alwaysPromptForAccount.
		final Intent intent = new Intent();
		intent.setAction("com.google.android.gms.common.account.CHOOSE_ACCOUNT");
		intent.setPackage("com.google.android.gms");
		intent.putExtra("allowableAccounts", allowableAccounts);
		intent.putExtra("allowableAccountTypes", b);
		intent.putExtra("addAccountOptions", bundle);
		intent.putExtra("selectedAccount", selectedAccount);
		intent.putExtra("alwaysPromptForAccount", b2);
		intent.putExtra("descriptionTextOverride", s);
		intent.putExtra("authTokenType", s2);
		intent.putExtra("addAccountRequiredFeatures", b3);
		intent.putExtra("setGmsCoreAccount", false);
		intent.putExtra("overrideTheme", 0);
		intent.putExtra("overrideCustomTheme", 0);
		intent.putExtra("hostedDomainFilter", (String)null);
		return intent;
	}
	/**
	 * Retrieves an account and manages the user choosing a new one.
	 * @return the name of the selected account (failing that, an empty String value)
	 */
	public static String pickAccount(boolean explicit)
	{
		try
		{
			String s = AccountHelper.loadSavedEmail();
			// The chooser opens only for an explicit request with no saved address and no request
			// already pending.
			if(!explicit || (s != null && s.length() != 0) || AccountHelper.accountRequestPending)
			{
				return s;
			}
			AccountHelper.accountRequestPending = true;
			// The chooser is started off the calling thread, and its result arrives later through
			// onAccountResult.
			new Thread(new Runnable()
			{
				public void run()
				{
					try
					{
						Intent intent = buildAccountPickerIntent(null, null, new String[]{ "com.google" }, true, null, null, null, null);
						MainActivity.instance.startActivityForResult(intent, 23348234);
					}
					catch(Exception exception)
					{
						exception.printStackTrace();
					}
				}
			}).start();
			// The caller gets "" now and sees the address on a later call.
			return "";
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return "";
		}
	}
}
