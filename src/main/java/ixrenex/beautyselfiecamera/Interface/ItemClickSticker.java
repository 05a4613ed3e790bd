/*
 * A callback that receives the adapter position of the tapped sticker.
 */
package ixrenex.beautyselfiecamera.Interface;

public interface ItemClickSticker {
    void setOnClickSticker(int position);
}
