/*
 * Plain title and link holder, kept by @Keep from shrinking.
 */
package optional.sharing;

import androidx.annotation.Keep;

import common.util.BaseData;

@Keep
public class SharingData extends BaseData {
    public String title;
    public String link;
}
