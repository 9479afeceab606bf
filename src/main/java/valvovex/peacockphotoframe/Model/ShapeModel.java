package valvovex.peacockphotoframe.Model;

/**
 * One entry of the shape strip: the picture that the strip shows and the mask that a tap lays
 * over the photo.
 */
public class ShapeModel {
    private final int thumbId;
    private final int frmId;

    public ShapeModel(int thumbId, int frmId) {
        this.thumbId = thumbId;
        this.frmId = frmId;
    }

    public int getThumbId() {
        return thumbId;
    }

    public int getFrmId() {
        return frmId;
    }
}
