/*
 * Tests for the rating DAO: templates, specs, rating sets, XML ratings and catalogs, with small
 * catalog page sizes set before any factory is built. Helpers build one-parameter-set templates,
 * Production specs, two-point table ratings dated January 1 UTC, and XML wrapped in a ratings
 * root. Each test stores a template or spec before the specs or ratings that refer to it, then
 * checks pattern catalogs, delete actions and date windows.
 */
package wcds.dbi.cwms.data.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import hec.data.cwmsRating.AbstractRating;
import hec.data.cwmsRating.RatingConst.RatingMethod;
import hec.data.cwmsRating.RatingSet;
import hec.data.cwmsRating.RatingSpec;
import hec.data.cwmsRating.RatingTemplate;
import hec.data.cwmsRating.TableRating;
import hec.data.cwmsRating.io.RatingTemplateContainer;
import hec.data.cwmsRating.io.TableRatingContainer;
import hec.data.rating.JDomRatingSpecification;
import hec.data.rating.JDomRatingTemplate;
import hec.db.DataAccessFactory;
import hec.db.DbIoException;
import hec.db.DbNoDataFoundException;
import hec.db.cwms.CwmsRatingDao;
import hec.db.cwms.DataAccessKey;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.http.client.DataAlreadyExistsException;
import mil.army.usace.hec.cwms.rating.io.xml.RatingXmlFactory;

import org.junit.jupiter.api.Test;

class CwmsRatingCdaDaoTest {
  static {
    // Small pages, so that every catalog is read over several pages.
    for (String kind : new String[] {"template", "spec", "metadata"}) {
      // Builds keys such as "cwms.data.api.client.rating_spec.retrieve.size". The static block
      // runs before the instance fields create the factory.
      System.setProperty("cwms.data.api.client.rating_" + kind + ".retrieve.size", "2");
    }
  }

  private static final String OFFICE = CdaTestSupport.OFFICE;
  private final DataAccessFactory _factory = CdaTestSupport.newFactory();
  private final CwmsRatingDao _dao = CdaTestSupport.dao(_factory, CwmsRatingDao.class);
  /**
   * The key comes straight from the factory under the name "test", not from CdaTestSupport.key.
   */
  private final DataAccessKey _key = _factory.getDataAccessKey("test");

  /**
   * Declaring throws Exception lets the field initializers call methods that throw checked
   * exceptions.
   */
  CwmsRatingCdaDaoTest() throws Exception {
  }

  /**
   * For template("Elev,Count", "Flow"), parametersId is "Elev,Count;Flow" and templateId is
   * "Elev,Count;Flow.Standard". The three method arrays get one entry per independent parameter:
   * LINEAR, NEAREST, ERROR.
   */
  private static RatingTemplate template(String indParams, String depParam) throws Exception {
    RatingTemplateContainer data = new RatingTemplateContainer();
    data.officeId = OFFICE;
    data.indParams = indParams.split(",");
    data.depParam = depParam;
    data.parametersId = indParams + ";" + depParam;
    data.templateId = data.parametersId + ".Standard";
    data.inRangeMethods = fill(data.indParams.length, "LINEAR");
    data.outRangeLowMethods = fill(data.indParams.length, "NEAREST");
    data.outRangeHighMethods = fill(data.indParams.length, "ERROR");
    return new RatingTemplate(data);
  }

  private static String[] fill(int count, String value) {
    String[] retval = new String[count];
    Arrays.fill(retval, value);
    return retval;
  }

  /**
   * The spec id is location, template id and version joined by dots, for example
   * "A.Elev;Flow.Standard.Production".
   */
  private static RatingSpec spec(String location, String templateId) throws Exception {
    RatingSpec spec = new RatingSpec();
    spec.setOfficeId(OFFICE);
    spec.setLocationId(location);
    spec.setTemplateId(templateId);
    spec.setVersion("Production");
    spec.setInRangeMethod(RatingMethod.LINEAR);
    spec.setOutRangeLowMethod(RatingMethod.NEAREST);
    spec.setOutRangeHighMethod(RatingMethod.NEAREST);
    spec.setDepRoundingSpec("4444444444");
    spec.setIndRoundingSpecs(new String[] {"2222233332"});
    spec.setActive(true);
    return spec;
  }

  /**
   * Two points, (1, dep) and (2, 2 × dep), so dep 12 gives a first point of (1, 12).
   */
  private static TableRating table(RatingSpec spec, String year, double dep) throws Exception {
    TableRatingContainer data = new TableRatingContainer();
    data.officeId = OFFICE;
    data.ratingSpecId = spec.getRatingSpecId();
    data.unitsId = "ft;cfs";
    data.effectiveDateMillis = millis(year);
    data.inRangeMethod = "LINEAR";
    data.points = new double[][] {{1, dep}, {2, dep * 2}};
    return new TableRating(data);
  }

  /**
   * For example, "2020" gives the epoch millis of 2020-01-01T00:00:00Z.
   */
  private static long millis(String year) {
    return Instant.parse(year + "-01-01T00:00:00Z").toEpochMilli();
  }

  private void storeXml(String xml) throws Exception {
    // The fragments go inside a ratings root as UTF-8. With the last argument true, storing a
    // rating that already exists is refused.
    _dao.storeRatingsXml(_key, new ByteArrayInputStream(("<ratings>\n" + xml + "\n</ratings>").getBytes(StandardCharsets.UTF_8)), true);
  }

  private static List<Long> dates(RatingSet set) {
    return set.getRatings().stream().map(AbstractRating::getEffectiveDate).collect(Collectors.toList());
  }

  @Test
  void storesReadsAndDeletesTemplates() throws Exception {
    RatingTemplate twoParams = template("Elev,Count", "Flow");
    for (RatingTemplate template : List.of(template("Elev", "Flow"), template("Stage", "Flow"), twoParams)) {
      _dao.storeRatingTemplate(_key, template, true);
    }
    // With failIfExists true an existing template is refused, while false stores over it.
    assertThrows(DbIoException.class, () -> _dao.storeRatingTemplate(_key, twoParams, true));
    _dao.storeRatingTemplate(_key, twoParams, false);

    // Template ids are matched without regard to case.
    RatingTemplate read = _dao.retrieveRatingTemplate(_key, "elev,count;flow.standard", OFFICE);
    assertArrayEquals(new String[] {"Elev", "Count"}, read.getData().indParams);
    assertEquals("Flow", read.getData().depParam);
    // High out-of-range methods come back as ERROR for both parameters, as the helper set them.
    assertArrayEquals(new RatingMethod[] {RatingMethod.ERROR, RatingMethod.ERROR}, read.getOutRangeHighMethods());
    // "Elev*" matches two of the three templates, listed in sorted order.
    assertEquals("[Elev,Count;Flow.Standard, Elev;Flow.Standard]", _dao.retrieveRatingTemplates(_key, "Elev*", OFFICE).toString());
    // A null pattern lists every template of the office.
    assertEquals(3, _dao.retrieveRatingTemplates(_key, null, OFFICE).size());

    _dao.deleteRatingTemplate(_key, new JDomRatingTemplate(OFFICE, "Elev;Flow.Standard"), "DELETE KEY");
    assertThrows(DbNoDataFoundException.class, () -> _dao.retrieveRatingTemplate(_key, "Elev;Flow.Standard", OFFICE));
    assertEquals(2, _dao.retrieveRatingTemplates(_key, "*", OFFICE).size());
  }

  @Test
  void catalogsSpecsOverPagesLeavingOutThoseWithoutUsableTemplates() throws Exception {
    RatingTemplate elevFlow = template("Elev", "Flow");
    _dao.storeRatingTemplate(_key, elevFlow, true);
    _dao.storeRatingTemplate(_key, template("Stage", "Stage-Shift"), true);
    for (String location : List.of("A", "B", "C")) {
      _dao.storeRatingSpec(_key, spec(location, elevFlow.getTemplateId()), true);
    }
    // D names a template that was never stored.
    _dao.storeRatingSpec(_key, spec("D", "Elev;Count.Standard"), true);
    _dao.storeRatingSpec(_key, spec("E", "Stage;Stage-Shift.Standard"), true);
    // F is stored from XML with an in-range method of SIDEWAYS.
    storeXml("<rating-spec officeId='SWT' templateId='Elev;Flow.Standard' locationId='F' version='Production' inRangeMethod='SIDEWAYS'/>");
    RatingSpec a = spec("A", elevFlow.getTemplateId());
    _dao.storeRatingSet(_key, RatingSet.of(elevFlow, a, List.of(table(a, "2020", 10), table(a, "2021", 11))), true, false);

    // This catalog lists all six specs, including D, E and F.
    assertEquals(6, _dao.retrieveRatingSpecificationCatalog(_key, null, OFFICE).getRatingSpecifications().size());
    // The "|" separates case-insensitive alternatives, so A and F match.
    assertEquals("[A.Elev;Flow.Standard.Production, F.Elev;Flow.Standard.Production]",
        _dao.retrieveRatingSpecificationCatalog(_key, "a*|f*", OFFICE).getRatingSpecifications().toString());
    // This catalog holds only A, B and C. D, E and F are left out.
    assertEquals(List.of("A", "B", "C"), _dao.retrieveRatingSpecCatalog(_key, "*", OFFICE).getRatingSpecs().stream()
        .map(RatingSpec::getLocationId).collect(Collectors.toList()));
    // B's out-range-low methods match the template's.
    assertArrayEquals(elevFlow.getOutRangeLowMethods(), _dao.retrieveRatingSpecCatalog(_key, "b*", OFFICE)
        .getRatingSpecs().iterator().next().getOutRangeLowMethods());

    // Only A has ratings, so the map has one key with the 2020 and 2021 dates.
    var dates = _dao.retrieveRatingDates(_key, "*", OFFICE);
    assertEquals("{A.Elev;Flow.Standard.Production=[" + new Date(millis("2020")) + ", " + new Date(millis("2021")) + "]}",
        dates.toString());

    JDomRatingSpecification specA = new JDomRatingSpecification(OFFICE, a.getRatingSpecId());
    // "DELETE KEY" is refused while A still has ratings. "DELETE ALL" removes the spec together
    // with its ratings.
    assertThrows(DbIoException.class, () -> _dao.deleteRatingSpecification(_key, specA, "DELETE KEY"));
    _dao.deleteRatingSpecification(_key, specA, "DELETE ALL");
    // The underscore spelling is accepted for B, which has no ratings.
    _dao.deleteRatingSpecification(_key, new JDomRatingSpecification(OFFICE, "B.Elev;Flow.Standard.Production"), "DELETE_KEY");
    // Six specs minus A and B leaves four.
    assertEquals(4, _dao.retrieveRatingSpecificationCatalog(_key, "*", OFFICE).getRatingSpecifications().size());
  }

  @Test
  void storesReadsAndDeletesRatingSets() throws Exception {
    RatingTemplate template = template("Elev", "Flow");
    RatingSpec spec = spec("A", template.getTemplateId());
    String specId = spec.getRatingSpecId();
    _dao.storeRatingSet(_key, RatingSet.of(template, spec, List.of(table(spec, "2020", 10), table(spec, "2021", 11))), true, true);
    // The second store meets the stored set: failIfExists refuses it, else it replaces 2021 and adds 2022.
    RatingSet second = RatingSet.of(template, spec, List.of(table(spec, "2021", 12), table(spec, "2022", 13)));
    assertInstanceOf(DataAlreadyExistsException.class,
        assertThrows(DbIoException.class, () -> _dao.storeRatingSet(_key, second, true, true)).getCause());
    _dao.storeRatingSet(_key, second, false, true);
    // A 2023 table rating in XML with the single point (1, 14), stored on top of the 2020 to 2022
    // ratings.
    String rating2023 = "<rating\nkind='TableRating' officeId='SWT' ratingSpecId='" + specId + "' effectiveDateMillis='" + millis("2023") + "'>\n<points>1 14</points>\n</rating>";
    storeXml(rating2023);
    // Storing the same 2023 rating a second time is refused.
    assertThrows(DbIoException.class, () -> storeXml(rating2023));

    RatingSet stored = RatingXmlFactory.ratingSet(_dao.retrieveRatingsXml(_key, specId, null, null, OFFICE));
    assertEquals(List.of(millis("2020"), millis("2021"), millis("2022"), millis("2023")), dates(stored));
    // The second rating is 2021, whose first point now carries the replacing dep of 12.
    assertEquals(12, ((TableRatingContainer) stored.getRatings().higher(stored.getRatings().first()).getData()).points[0][1]);
    // A start date of now leaves no rating in the window, which fails.
    assertThrows(DbIoException.class, () -> _dao.retrieveRatingsXml(_key, specId, new Date(), null, OFFICE));

    Instant from = Instant.parse("2021-06-01T00:00:00Z");
    Instant to = Instant.ofEpochMilli(millis("2022"));
    // From mid-2021 to the start of 2022, with the final flag false, only the 2022 rating is
    // returned.
    assertEquals(List.of(millis("2022")), dates(_dao.retrieveRatingSet(_factory, RatingSet.DatabaseLoadMethod.EAGER, OFFICE, specId, from, to, false)));
    // With the flag true, the 2021 rating, whose effective date lies before "from", is included
    // too.
    assertEquals(List.of(millis("2021"), millis("2022")), dates(_dao.retrieveRatingSet(_factory, RatingSet.DatabaseLoadMethod.LAZY, OFFICE, specId, from, to, true)));

    JDomRatingSpecification ratingSpec = new JDomRatingSpecification(OFFICE, specId);
    // Both bounds are inclusive, so 2021 and 2022 go, leaving 2020 and 2023.
    _dao.deleteRatingCurve(_key, ratingSpec, new Date(millis("2021")), new Date(millis("2022")));
    assertEquals(List.of(millis("2020"), millis("2023")), dates(RatingXmlFactory.ratingSet(_dao.retrieveRatingsXml(_key, specId, null, null, OFFICE))));
    // A null start with a non-null end is refused.
    assertThrows(DbIoException.class, () -> _dao.deleteRatingCurve(_key, ratingSpec, null, new Date()));
    // Null bounds delete every rating of the spec.
    _dao.deleteRatingCurve(_key, ratingSpec, null, null);
    assertEquals(List.of(), dates(RatingXmlFactory.ratingSet(_dao.retrieveRatingsXml(_key, specId, null, null, OFFICE))));
  }

  @Test
  void catalogsRatingsOfEveryKindSkippingUnknownKindsAndBadSpecs() throws Exception {
    RatingTemplate template = template("Elev", "Flow");
    _dao.storeRatingTemplate(_key, template, true);
    _dao.storeRatingSpec(_key, spec("A", template.getTemplateId()), true);
    // F carries a depRoundingSpec of '12' and is absent from both catalogs below.
    storeXml("<rating-spec officeId='SWT' templateId='Elev;Flow.Standard' locationId='F' version='Production' inRangeMethod='LINEAR' outRangeLowMethod='NEAREST' outRangeHighMethod='NEAREST' depRoundingSpec='12'/>");
    StringBuilder xml = new StringBuilder();
    // The third entry closes the kind attribute and adds an expression attribute once it is
    // formatted into the tag.
    String[] kinds = {"TableRating", "UsgsStreamTableRating", "ExpressionRating' expression='i1*2", "TransitionalRating", "VirtualRating", "Unknown"};
    // Effective years run from 2010 to 2015. Only the TransitionalRating at i == 3 gets an
    // evaluations element.
    for (int i = 0; i < kinds.length; i++) {
      xml.append(String.format("<rating kind='%s' officeId='SWT' ratingSpecId='A.Elev;Flow.Standard.Production' "
          + "effectiveDateMillis='%d'>%s</rating>", kinds[i], millis("" + (2010 + i)), i == 3 ? "<evaluations>R</evaluations>" : ""));
    }
    storeXml(xml.toString());

    var catalog = _dao.retrieveRatingCatalog(_key, OFFICE);
    assertEquals(List.of("Elev;Flow.Standard"), catalog.keySet().stream().map(RatingTemplate::getTemplateId).collect(Collectors.toList()));
    var specDates = catalog.firstEntry().getValue();
    assertEquals(List.of("A.Elev;Flow.Standard.Production"), specDates.keySet().stream().map(RatingSpec::getRatingSpecId).collect(Collectors.toList()));
    // All six dates are listed, including the one for the Unknown kind.
    assertEquals(6, specDates.firstEntry().getValue().size());

    var full = _dao.retrieveFullRatingCatalog(_key, OFFICE).firstEntry().getValue();
    // The full catalog builds five ratings. The Unknown kind is skipped, and the class names
    // follow date order.
    assertEquals(1, full.size());
    assertEquals(List.of("TableRating", "UsgsStreamTableRating", "ExpressionRating", "TransitionalRating", "VirtualRating"),
        full.firstEntry().getValue().stream().map(r -> r.getClass().getSimpleName()).collect(Collectors.toList()));
  }
}
