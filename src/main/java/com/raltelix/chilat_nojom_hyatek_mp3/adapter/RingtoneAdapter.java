/*
 * Binds a list of Ringtone objects into RecyclerView rows and sends taps on each row's play button
 * and option area to one registered listener. The play icon is chosen at bind time from each
 * ringtone's selected flag. The listener tells the two clicks apart by the view it receives.
 */
package com.raltelix.chilat_nojom_hyatek_mp3.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.raltelix.chilat_nojom_hyatek_mp3.R;
import com.raltelix.chilat_nojom_hyatek_mp3.model.Ringtone;

import java.util.ArrayList;

/**
 * Shows each ringtone's title, a play button that shows stop while the item is selected, and an
 * option area; both clicks go to the listener with the item's position and the clicked view.
 */
public class RingtoneAdapter extends RecyclerView.Adapter<RingtoneAdapter.ViewHolder> {

	public interface OnRingtoneClickListener {
		void onRingtoneClick(int position, View v);
	}

	/**
	 * The constructor stores this reference without copying it, so rows reflect the caller's list
	 * as it is when they are bound.
	 */
	private ArrayList<Ringtone> ringtones;
	private Context context;
	/**
	 * Stays null until setOnRingtoneClickListener is called; until then, clicks are ignored.
	 */
	private OnRingtoneClickListener listener;

	public RingtoneAdapter(ArrayList<Ringtone> ringtones, Context context) {
		this.ringtones = ringtones;
		this.context = context;
	}

	public void setOnRingtoneClickListener(OnRingtoneClickListener listener) {
		this.listener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the row itself, while passing parent
		// still gives the row layout params that match it.
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ringtone, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		Ringtone ringtone = ringtones.get(position);
		holder.title.setText(ringtone.getTitle());
		// Set on every bind because holders are reused, so a recycled row never keeps another
		// item's stop icon.
		holder.player.setImageResource(ringtone.isSelected() ? R.drawable.ic_stop : R.drawable.ic_play);
	}

	@Override
	public int getItemCount() {
		return ringtones.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		TextView title;
		ImageButton player;

		ViewHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.tvRingtoneTitle);
			player = (ImageButton) itemView.findViewById(R.id.ibPlayer);
			// The play button and the option area share this handler; the tapped view is passed on
			// so the listener can tell them apart.
			player.setOnClickListener(this);
			itemView.findViewById(R.id.containerOption).setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// getAdapterPosition may be RecyclerView.NO_POSITION (-1) while the adapter's data is
			// changing, and it is passed on unchanged.
			if (listener != null) listener.onRingtoneClick(getAdapterPosition(), v);
		}
	}
}
