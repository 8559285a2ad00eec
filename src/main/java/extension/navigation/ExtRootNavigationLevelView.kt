/*
 * Binds the root navigation level view to a NavigationAssortmentLogic fetched from Main, leaving
 * all other behaviour to the inherited base view.
 */
package extension.navigation

import android.content.Context
import android.util.AttributeSet
import main.Main
import skeleton.navigation.AbstractRootNavigationLevelView
import skeleton.navigation.NavigationAssortmentLogic

class ExtRootNavigationLevelView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
: AbstractRootNavigationLevelView(context, attrs, defStyle) {
    override val navigationAssortmentLogic: NavigationAssortmentLogic = Main[NavigationAssortmentLogic::class.java]
}
