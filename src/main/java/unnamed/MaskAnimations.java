/*
 * Builds one path animation and one opacity animation for each mask and keeps them in two lists
 * parallel to the mask list, so index i in each list refers to the same mask.
 */
package unnamed;

import android.graphics.Path;

import com.airbnb.lottie.model.content.Mask;

import java.util.ArrayList;
import java.util.List;

public class MaskAnimations {

    public final List<AnimatableValue<ShapeData, Path>> maskPaths;
    public final List<Mask> masks;
    public final List<AnimatableValue<Integer, Integer>> opacities;

    public MaskAnimations(List<Mask> masks) {
        this.masks = masks;
        // Sized to the mask count; the getters return these lists and the given mask list as they
        // are, so callers share them.
        maskPaths = new ArrayList<>(masks.size());
        opacities = new ArrayList<>(masks.size());
        for (int i = 0; i < masks.size(); i++) {
            maskPaths.add(masks.get(i).getMaskPath().createAnimation());
            opacities.add(masks.get(i).getOpacity().createAnimation());
        }
    }

    public List<AnimatableValue<ShapeData, Path>> getMaskPaths() {
        return maskPaths;
    }

    public List<Mask> getMasks() {
        return masks;
    }

    public List<AnimatableValue<Integer, Integer>> getOpacities() {
        return opacities;
    }
}
