/*
 * Callback interface that receives an int identifying a changed view.
 */
package telnera.util.custom;

public abstract interface MURP_View_Change_Listener {
	public void OnViewChange(int view);
}
