/*
 * Shows a list of tool cards, each with an icon, a title and a description taken from three
 * parallel arrays at the same position. onCreateViewHolder sets itemWidth before it builds the
 * holder, because the holder constructor sizes the square logo from that field. onBindViewHolder
 * fills the texts, loads the icon that ValueFormatter picks for the tool id, and sets margins
 * through applyMargins. A click asks the hosting MainActivity to start the class named for that
 * id.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import calbevia.electricaltools.MainActivity;
import calbevia.electricaltools.R;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
	private final String[] titles;
	private final String[] subtitles;
	private final int[] toolIds;
	/**
	 * Side length in pixels of each square logo. It is written in onCreateViewHolder and read by
	 * every holder constructor.
	 */
	private int itemWidth;

	public MenuAdapter(String[] titles, String[] subtitles, int[] toolIds) {
		this.titles = titles;
		this.subtitles = subtitles;
		this.toolIds = toolIds;
	}

	@Override
	public MenuViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
		LayoutInflater inflater=LayoutInflater.from(parent.getContext());
		// Uses the whole display width, not the parent's width. For example, 480 px wide gives
		// 4800/33 = 145 px, and 1080 px gives 360 px.
		int width=Resources.getSystem().getDisplayMetrics().widthPixels;
		if(width<500)itemWidth=(width*10)/33;
		else itemWidth=(width)/3;
		View view=inflater.inflate(R.layout.activity_menu,parent,false);
		return new MenuViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MenuViewHolder holder, int position) {
		// subtitles and toolIds must be at least as long as titles, because only titles sets the
		// item count.
		final String title = titles[position];
		final String subtitle = subtitles[position];
		final int toolId = toolIds[position];
		// End cards get 8dp on their outer side, which matches the 4dp + 4dp gap between two
		// neighbours. A list of one card takes the first branch.
		if (position == 0)
			applyMargins(holder.card,5, 8, 5, 4);
		else if (position == getItemCount() - 1)
			applyMargins(holder.card,5, 4, 5, 8);
		else
			applyMargins(holder.card,5, 4, 5, 4);
		holder.title.setText(title);
		holder.description.setText(subtitle);
		// Each tool id is mapped to a drawable here and to a class name on click.
		Glide.with(holder.logo.getContext()).load(Integer.valueOf(ValueFormatter.getIconResource(toolId))).into(holder.logo);
		// A new listener on every bind captures this position's toolId, so a recycled card never
		// opens the tool it showed before.
		holder.card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The view's context must be a MainActivity, or the cast below throws.
				String className = ValueFormatter.getToolClassName(toolId);
				((MainActivity) view.getContext()).startActivityByName(className);
			}
		});
	}

	@Override
	public int getItemCount() {
		return titles.length;
	}

	class MenuViewHolder extends RecyclerView.ViewHolder {
		ImageView logo;
		TextView title,description;
		CardView card;
		MenuViewHolder(View view){
			super(view);
			logo = (ImageView) view.findViewById(R.id.menu_logo);
			title = (TextView) view.findViewById(R.id.menu_text);
			description = (TextView) view.findViewById(R.id.des_text);
			card = (CardView) view.findViewById(R.id.menu_card);
			// RelativeLayout params carry margins, so applyMargins below can act on the logo.
			// Replacing the params after it would drop those margins.
			logo.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth,itemWidth));
			if(Build.VERSION.SDK_INT< Build.VERSION_CODES.LOLLIPOP){
				applyMargins(logo,3,3,3,3);
			}
			else{
				applyMargins(logo,5,5,5,5);	
			}
			title.setSelected(true);
		}
	}

	// Margins are given in dp; on short screens the 8dp and 4dp values are reduced.
	private void applyMargins(View view,float Start,float Top,float End,float Bottom) {
		int height=Resources.getSystem().getDisplayMetrics().heightPixels;
		float density= Resources.getSystem().getDisplayMetrics().density;
		// Only exact 8 and 4 values shrink. For example, a top of 8dp at density 2 on an 854 px
		// tall display becomes 5dp, which is 10 px.
		if(height<900){
			if(Top==8)Top=5;
	        else if(Top==4)Top=2;
	        if(Bottom==8)Bottom=5;
	        else if(Bottom==4)Bottom=2;
	        if(Start==8)Start=5;
	        else if(Start==4)Start=2;
	        if(End==8)End=5;
	        else if(End==4)End=2;
		}
	    Start=Math.round(Start*density);
	    Top=Math.round(Top*density);
	    End=Math.round(End*density);
	    Bottom=Math.round(Bottom*density);
	    // Views whose params hold no margins are left unchanged.
	    if(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
	    	ViewGroup.MarginLayoutParams params=(ViewGroup.MarginLayoutParams)view.getLayoutParams();
	    	params.setMargins((int)Start, (int)Top, (int)End, (int)Bottom);
	    	view.requestLayout();
	    }
	}
}
