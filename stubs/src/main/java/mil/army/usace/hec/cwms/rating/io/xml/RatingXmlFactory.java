/* Stand-in for the data model: only the members the plug-in calls. */
package mil.army.usace.hec.cwms.rating.io.xml;

import static mil.army.usace.hec.cwms.rating.io.xml.RatingSpecXmlFactory.add;
import static mil.army.usace.hec.cwms.rating.io.xml.RatingSpecXmlFactory.attr;
import static mil.army.usace.hec.cwms.rating.io.xml.RatingSpecXmlFactory.children;
import static mil.army.usace.hec.cwms.rating.io.xml.RatingSpecXmlFactory.put;
import static mil.army.usace.hec.cwms.rating.io.xml.RatingSpecXmlFactory.take;

import hec.data.RatingException;
import hec.data.cwmsRating.AbstractRating;
import hec.data.cwmsRating.AbstractRatingSet;
import hec.data.cwmsRating.ExpressionRating;
import hec.data.cwmsRating.RatingSet;
import hec.data.cwmsRating.RatingTemplate;
import hec.data.cwmsRating.TableRating;
import hec.data.cwmsRating.TransitionalRating;
import hec.data.cwmsRating.UsgsStreamTableRating;
import hec.data.cwmsRating.VirtualRating;
import hec.data.cwmsRating.io.ExpressionRatingContainer;
import hec.data.cwmsRating.io.TableRatingContainer;
import hec.data.cwmsRating.io.TransitionalRatingContainer;
import hec.data.cwmsRating.io.UsgsStreamTableRatingContainer;
import hec.data.cwmsRating.io.VirtualRatingContainer;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A rating set as plain XML: a "ratings" root with its "rating-template", its "rating-spec" and a
 * "rating" element per rating, whose "kind" names the rating's class.
 */
public final class RatingXmlFactory {
  private RatingXmlFactory() {
  }

  public static String toXml(RatingSet ratingSet, String indent) {
    Document doc = RatingSpecXmlFactory.newDocument();
    Element root = add(doc, "ratings");
    put(add(root, "rating-template"), ratingSet.getRatingTemplate().getData());
    RatingSpecXmlFactory.specElement(root, ratingSet.getRatingSpec());
    for (AbstractRating rating : ratingSet.getRatings()) {
      // In this stub every rating is a "rating" element whose fields are attributes, and a "kind"
      // attribute holds the Java class name. The library's CWMS rating XML instead names the
      // element after the rating type, such as simple-rating or usgs-stream-rating, and keeps the
      // values in child elements.
      put(add(root, "rating"), rating.getData()).setAttribute("kind", rating.getClass().getSimpleName());
    }
    return RatingSpecXmlFactory.write(doc, indent, 0);
  }

  /** Reads what {@link #toXml} writes: one template, one spec and their ratings. */
  public static AbstractRatingSet ratingSet(String xml) throws RatingException {
    Element root = RatingSpecXmlFactory.parse(xml).getDocumentElement();
    List<Element> templates = children(root, "rating-template");
    List<Element> specs = children(root, "rating-spec");
    if (templates.size() != 1 || specs.size() != 1) {
      throw new RatingException("A rating set needs one template and one spec");
    }
    RatingTemplate template = RatingSpecXmlFactory.template(templates.get(0));
    List<AbstractRating> ratings = new ArrayList<>();
    for (Element e : children(root, "rating")) {
      String kind = attr(e, "kind");
      ratings.add(switch (kind == null ? "" : kind) {
        case "TableRating" -> new TableRating(take(e, new TableRatingContainer()));
        case "UsgsStreamTableRating" -> new UsgsStreamTableRating(take(e, new UsgsStreamTableRatingContainer()));
        case "ExpressionRating" -> new ExpressionRating(take(e, new ExpressionRatingContainer()));
        case "TransitionalRating" -> new TransitionalRating(take(e, new TransitionalRatingContainer()));
        case "VirtualRating" -> new VirtualRating(take(e, new VirtualRatingContainer()));
        default -> throw new RatingException("Unknown kind of rating: " + kind);
      });
    }
    return RatingSet.of(template, RatingSpecXmlFactory.spec(specs.get(0), template), ratings);
  }
}
