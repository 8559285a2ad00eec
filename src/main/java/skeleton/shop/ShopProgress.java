/*
 * Keeps a showing flag for a progress indicator and mirrors it onto whichever Presentation is
 * attached. Attaching a presentation pushes the current state at once, and show and hide reach the
 * presentation only when the flag actually changes.
 */
package skeleton.shop;

public class ShopProgress {

	public Presentation presentation;
	public boolean showing;

	public void attachPresentation( final Presentation presentation ) {
		if ( this.presentation == presentation ) return;
		this.presentation = presentation;
		updatePresentation();
	}

	public void detachPresentation( final Presentation presentation ) {
		if ( this.presentation != presentation ) return;
		this.presentation = null;
	}

	public final void updatePresentation() {
		if ( presentation == null ) return;
		if ( showing ) presentation.show();
		else presentation.hide();
	}

	public void show() {
		if ( showing ) return;
		showing = true;
		updatePresentation();
	}

	public void hide() {
		if ( !showing ) return;
		showing = false;
		updatePresentation();
	}

	public interface Presentation {

		void show();

		void hide();
	}
}
