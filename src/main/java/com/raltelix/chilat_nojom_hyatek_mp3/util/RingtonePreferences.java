/*
 * Stores the id of the last chosen ringtone in private shared preferences, through one editor that
 * is created in the constructor and reused for every write.
 */
package com.raltelix.chilat_nojom_hyatek_mp3.util;

import android.content.Context;
import android.content.SharedPreferences;

public class RingtonePreferences {

	Context context;
	SharedPreferences preferences;

	SharedPreferences.Editor editor;

	int mode = Context.MODE_PRIVATE;

	public RingtonePreferences(Context context) {

		this.context = context;
		preferences = this.context.getSharedPreferences(
				"com.example.chilat_nojom_hyatek_mp3", mode);
		editor = preferences.edit();
	}
	
	public int getLastRingtone() {
		
		// Returns 0 when no id has been saved yet.
		return preferences.getInt("last_ringtone", 0);
	}
	
	public void setLastRingtone(int id) {
		editor.putInt("last_ringtone", id);
		// commit writes synchronously on the calling thread.
		editor.commit();
		
	}
}
