/*
 * Reads one stroke object from a Lottie JSON reader into a ShapeStroke. Each key in PROPERTY_NAMES
 * has its own case. The "d" key holds an array of dash entries, each an object with a name "n" and
 * a value "v": name "o" sets the dash offset, and "d" or "g" appends to the dash pattern. Keys
 * that never appear leave their values null, width 0 and hidden false.
 */
package unnamed;

import com.airbnb.lottie.model.content.ShapeStroke;
import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShapeStrokeParser {
  /**
   * Order matters: each position here is a case number in parse's switch, e.g. "lc" is 4 and "d"
   * is 8.
   */
  public static final JsonReader.a PROPERTY_NAMES = JsonReader.a.a("nm", "c", "w", "o", "lc", "lj", "ml", "hd", "d");
  /**
   * Position 0 ("n") and position 1 ("v") match the inner switch cases.
   */
  public static final JsonReader.a DASH_PROPERTY_NAMES = JsonReader.a.a("n", "v");

  public static ShapeStroke parse(JsonReader reader, LottieComposition composition) throws IOException {
    List<b5> lineDashPattern = new ArrayList<>();

    String name = null;
    b5 dashOffset = null;
    a5 color = null;
    b5 opacity = null;
    ShapeStroke.LineCapType capType = null;
    ShapeStroke.LineJoinType joinType = null;
    float width = 0f;
    boolean hidden = false;
    AnimatableIntegerValue offset = null;
    while (reader.i()) {
      switch (reader.M(PROPERTY_NAMES)) {
        case 0:
          name = reader.y();
          break;
        case 1:
          color = AnimatableValueParser.c(reader, composition);
          break;
        case 2:
          opacity = AnimatableValueParser.e(reader, composition);
          break;
        case 3:
          offset = AnimatableValueParser.h(reader, composition);
          break;
        case 4:
          // Stored values are 1-based: 1 selects the first LineCapType, and 0 or a value past the
          // enum's size throws ArrayIndexOutOfBoundsException.
          capType = ShapeStroke.LineCapType.values()[reader.n() - 1];
          break;
        case 5:
          // Same 1-based rule as the cap type, applied to LineJoinType.
          joinType = ShapeStroke.LineJoinType.values()[reader.n() - 1];
          break;
        case 6:
          width = (float) reader.l();
          break;
        case 7:
          hidden = reader.k();
          break;
        case 8:
          reader.b();
          while (reader.i()) {
            String n = null;
            b5 val = null;
            reader.e();
            while (reader.i()) {
              switch (reader.M(DASH_PROPERTY_NAMES)) {
                case 0:
                  n = reader.y();
                  break;
                case 1:
                  val = AnimatableValueParser.e(reader, composition);
                  break;
                default:
                  reader.P();
                  reader.X();
              }
            }
            reader.h();

            // Entries with any other name are dropped; n must have been set, since a switch on a
            // null String throws NullPointerException.
            switch (n) {
              case "o":
                dashOffset = val;
                break;
              case "d":
              case "g":
                composition.v(true);
                // Dashes and gaps share one list in the order they appear, so entries d, g, d add
                // their three values in that order.
                lineDashPattern.add(val);
                break;
            }
          }
          reader.g();
          // A lone entry is doubled, so [v] becomes [v, v] and the pattern always has two values
          // here.
          if (lineDashPattern.size() == 1) {
            lineDashPattern.add(lineDashPattern.get(0));
          }
          break;
        default:
          reader.X();
      }
    }

    // Default when the case 3 key was absent: a single keyframe holding 100.
    if (offset == null) {
      offset = new AnimatableIntegerValue(Collections.singletonList(new Keyframe<Integer>(100)));
    }

    return new ShapeStroke(name, dashOffset, lineDashPattern, color, offset, opacity,
            capType, joinType, width, hidden);
  }
}
