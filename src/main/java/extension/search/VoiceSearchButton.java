/*
 * Provides the search view's microphone button. createButton returns no button while voice search
 * is disabled; otherwise it builds an ImageView whose click calls VoiceSearch.request. The
 * button's place among the custom buttons comes from an integer resource.
 */
package extension.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import common.di.Glue;

import skeleton.lib.R;
import skeleton.search.CustomSearchButtons;
import skeleton.system.ResourceData;

/**
 * The voice action of the search view: a microphone button, only when the device has a speech
 * recognizer, that starts VoiceSearch.
 */
@Glue(CustomSearchButtons.class)
public final class VoiceSearchButton implements CustomSearchButtons.Provider {

    public final VoiceSearch voiceSearch;
    public final ResourceData resourceData;

    public VoiceSearchButton(VoiceSearch voiceSearch, ResourceData resourceData) {
        this.voiceSearch = voiceSearch;
        this.resourceData = resourceData;
    }

    @Override
    public View createButton(ViewGroup container) {
        // Null means this provider adds no button to the container.
        if (!voiceSearch.isVoiceEnabled())
            return null;
        ImageView button = new ImageView(container.getContext());
        // Given a fixed resource id, so the button can be found by R.id.search_voice_button.
        button.setId(R.id.search_voice_button);
        button.setImageResource(android.R.drawable.ic_btn_speak_now);
        // Content description from resources, since the button is an icon without visible text.
        button.setContentDescription(resourceData.getString(R.string.search_voice));
        button.setOnClickListener(v -> voiceSearch.request());
        return button;
    }

    @Override
    public int getPosition() {
        // Read from resources on each call, like the toolbar priorities.
        return resourceData.getInteger(R.integer.search_voice_button_position);
    }
}
