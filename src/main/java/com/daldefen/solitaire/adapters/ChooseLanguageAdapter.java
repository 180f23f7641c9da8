/*
 * Shows the supported languages as flag buttons with captions, highlighting the flag whose name
 * matches the saved locale. onBindViewHolder calls bind, which sets the flag, the caption and the
 * click handler, and then compares the row's name from getLanguage with SharedData.prefs. A tap
 * saves that name, highlights the flag at once, rebinds every row, shows a toast and passes the
 * name to the listener before asking it to update texts. Names come from position through
 * getLanguage, so the order of the languages list must match its cases.
 */
package com.daldefen.solitaire.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daldefen.solitaire.R;
import com.daldefen.solitaire.SharedData;
import com.daldefen.solitaire.interfaces.OnLanguageClickListener;
import com.daldefen.solitaire.models.Language;

import java.util.ArrayList;
import java.util.Objects;

public class ChooseLanguageAdapter extends RecyclerView.Adapter<ChooseLanguageAdapter.LanguageViewHolder> {

    private ArrayList<Language> languages;
    private Context context;
    /**
     * Row of the last tap, -1 at first; it only avoids a repeat full refresh when the same flag is
     * tapped again.
     */
    private int selectedItemPosition = -1;
    /**
     * Called on every tap, with no null check, so it must be supplied.
     */
    private OnLanguageClickListener onLanguageClickListener;


    public ChooseLanguageAdapter(ArrayList<Language> languages, Context context, OnLanguageClickListener onLanguageClickListener) {
        this.languages = languages;
        this.context = context;
        this.onLanguageClickListener = onLanguageClickListener;
    }


    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.language_choice_layout, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        // bind must run first so that currentLanguage and the button's drawable belong to this
        // row.
        holder.bind(position);

        ImageButton flagButton = holder.button;
        Language currentLanguage = holder.currentLanguage;
        // The name comes from position, not from the Language object. Objects.equals accepts a
        // null saved locale and treats it as no match; e.g. position 2 is highlighted when the
        // saved locale is "French".
        String language = getLanguage(position);
        String appLanguage = SharedData.prefs.getSavedLocale();
        Drawable flagImage = ResourcesCompat.getDrawable(holder.res, currentLanguage.imageResourceId, null);
        Drawable originalDrawable = flagButton.getDrawable();
        // The matching row layers its current flag under flag_highlighted2, and other rows get the
        // plain flag, which clears a highlight on a recycled holder.
        if (Objects.equals(language, appLanguage)){
            Drawable foregroundDrawable = ResourcesCompat.getDrawable(holder.res, R.drawable.flag_highlighted2, null);
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{originalDrawable, foregroundDrawable});

            flagImage.setBounds(0, 0, originalDrawable.getIntrinsicWidth(), originalDrawable.getIntrinsicHeight());
            layerDrawable.setBounds(0, 0, flagButton.getWidth(), flagButton.getHeight());
            flagButton.setImageDrawable(layerDrawable);
        } else {
            flagButton.setImageDrawable(flagImage);

        }


    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    /**
     * Maps positions 0 to 11 to the names stored as the locale; any other position falls back to
     * "English", so a tap on a 13th row would save English.
     */
    public static String getLanguage(int position){
        switch(position){
            case 0:
                return "English";
            case 1:
                return "Finnish";
            case 2:
                return "French";
            case 3:
                return "Chinese";
            case 4:
                return "German";
            case 5:
                return "Italian";
            case 6:
                return "Japanese";
            case 7:
                return "Norwegian";
            case 8:
                return "Polish";
            case 9:
                return "Portuguese";
            case 10:
                return "Turkish";
            case 11:
                return "Spanish";
        }

        return "English";
    }


    /**
     * Non-static, so bind's click handler can use languages, selectedItemPosition, getLanguage and
     * the listener.
     */
    public class LanguageViewHolder extends RecyclerView.ViewHolder {

        public ImageButton button;
        public Language currentLanguage = null;
        TextView txtLanguage;
        Resources res;

         public LanguageViewHolder(@NonNull View itemView) {
             super(itemView);
             res = itemView.getContext().getResources();
             button = itemView.findViewById(R.id.imageButtonLanguage);
             txtLanguage = itemView.findViewById(R.id.textViewLanguage);
         }

        /**
         * Sets the flag and caption from the Language entry and keeps it in currentLanguage for
         * onBindViewHolder.
         */
        public void bind(int position){
             Language language = languages.get(position);
             currentLanguage = language;
             button.setImageResource(language.imageResourceId);
             txtLanguage.setText(language.language);
             Drawable originalDrawable = button.getDrawable();

             // Made once per bind and captured by the click handler below, so each tap reuses the
             // same highlight drawable.
             Drawable highlightedDrawable = ResourcesCompat.getDrawable(res, R.drawable.flag_highlighted, null);


            button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    // Saves the name for the position captured when this row was bound.
                    SharedData.prefs.saveLocale(getLanguage(position));

                    // Highlights the tapped flag right away; the rebind that follows replaces it
                    // with the flag_highlighted2 version from onBindViewHolder.
                    LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] { originalDrawable, highlightedDrawable });

                    highlightedDrawable.setBounds(0, 0, originalDrawable.getIntrinsicWidth(), originalDrawable.getIntrinsicHeight());
                    layerDrawable.setBounds(0, 0, button.getWidth(), button.getHeight());
                    button.setImageDrawable(layerDrawable);


                    int newPotentialAdapterPosition = getAdapterPosition();
                    if (selectedItemPosition != newPotentialAdapterPosition){
                        selectedItemPosition = newPotentialAdapterPosition;
                        notifyDataSetChanged();
                    }
                    // The toast shows the entry's display text, while the saved value and the
                    // listener use the names from getLanguage.
                    SharedData.showToast("Language Changed to: " + language.language, v.getContext());
                    // The name passed here is taken from the current adapter position, and
                    // updateTexts is called only after the listener has received it.
                    onLanguageClickListener.onLanguageClick(getLanguage(newPotentialAdapterPosition));
                    onLanguageClickListener.updateTexts();
                }
            });
        }
    }
}
