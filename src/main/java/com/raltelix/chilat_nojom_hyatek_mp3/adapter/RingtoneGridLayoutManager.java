package com.raltelix.chilat_nojom_hyatek_mp3.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.raltelix.chilat_nojom_hyatek_mp3.model.Ringtone;

import java.util.ArrayList;

/**
 * Grid of ringtones: 2 columns for the list, 1 in playlist mode.
 */
public class RingtoneGridLayoutManager extends GridLayoutManager {

	public RingtoneGridLayoutManager(Context context, int spanCount, ArrayList<Ringtone> ringtones) {
		super(context, spanCount);
	}
}
