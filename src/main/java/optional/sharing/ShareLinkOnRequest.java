package optional.sharing;

import javax.inject.Inject;

import common.di.Glue;

import skeleton.system.Sharing;

/**
 * Shares the shop's title and link through the system share sheet when the link option asks.
 */
@Glue(OptSharingLogic.class)
public class ShareLinkOnRequest implements OptSharingLogic.SharingListener {

    @Inject
    public Sharing sharing;

    @Override
    public void onSharingData(SharingData data) {
        if (data == null) {
            return;
        }
        sharing.shareText(data.title, data.link);
    }
}
