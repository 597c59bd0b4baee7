package unnamed;

/**
 * Marker passed to image loaders to ask for a blurred image; a null option means no blur.
 */
public class BlurOption {
}
