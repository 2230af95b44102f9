/*
 * Converts CDA client rating models into the rating library's types: rating specs, templates,
 * ratings and spec catalogs. mapToTemplate builds the templates. buildRatingSpec and the ratings
 * mapping then run per template, grouped into maps ordered by template id and rating spec id. Each
 * conversion logs and skips an item that fails rather than aborting the batch, so results can be
 * partial. mapToRating picks a container type by the runtime class of the CDA rating and fills the
 * shared fields through populateAbstractData.
 */
package wcds.dbi.cwms.data.api;

import com.google.common.flogger.FluentLogger;

import hec.data.DataSetException;
import hec.data.RatingException;
import hec.data.RoundingException;
import hec.data.cwmsRating.AbstractRating;
import hec.data.cwmsRating.RatingConst;
import hec.data.cwmsRating.RatingSpec;
import hec.data.cwmsRating.RatingTemplate;
import hec.data.cwmsRating.UsgsStreamTableRating;
import hec.data.cwmsRating.io.AbstractRatingContainer;
import hec.data.cwmsRating.io.ExpressionRatingContainer;
import hec.data.cwmsRating.io.RatingTemplateContainer;
import hec.data.cwmsRating.io.TableRatingContainer;
import hec.data.cwmsRating.io.TransitionalRatingContainer;
import hec.data.cwmsRating.io.UsgsStreamTableRatingContainer;
import hec.data.cwmsRating.io.VirtualRatingContainer;
import hec.data.rating.IRatingSpecCatalog;
import hec.data.rating.IRatingSpecification;
import hec.data.rating.JDomRatingSpecification;
import hec.data.rating.JDomRatingSpecificationCatalog;

import java.io.IOException;
import java.time.OffsetDateTime;
import java.time.ZonedDateTime;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.model.AbstractRatingMetadata;
import mil.army.usace.hec.cwms.data.api.client.model.ExpressionRating;
import mil.army.usace.hec.cwms.data.api.client.model.IndependentRoundingSpec;
import mil.army.usace.hec.cwms.data.api.client.model.Offset;
import mil.army.usace.hec.cwms.data.api.client.model.ParameterSpec;
import mil.army.usace.hec.cwms.data.api.client.model.RatingMetadata;
import mil.army.usace.hec.cwms.data.api.client.model.TableRating;
import mil.army.usace.hec.cwms.data.api.client.model.TransitionalRating;
import mil.army.usace.hec.cwms.data.api.client.model.UsgsStreamRating;
import mil.army.usace.hec.cwms.data.api.client.model.VerticalDatumInfo;
import mil.army.usace.hec.cwms.data.api.client.model.VirtualRating;
import mil.army.usace.hec.metadata.VerticalDatumContainer;
import mil.army.usace.hec.metadata.VerticalDatumException;

final class CdaDaoUtil {
  private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();

  private CdaDaoUtil() {
    throw new AssertionError("Utility class");
  }

  /**
   * Identity, description and the single in-range and out-of-range methods come from the CDA spec,
   * parsed by name. The per-parameter method arrays come from the given template, so the template
   * must be the one the spec belongs to.
   */
  static RatingSpec buildRatingSpec(mil.army.usace.hec.cwms.data.api.client.model.RatingSpec spec,
      RatingTemplate template) throws RatingException, RoundingException {
    RatingSpec retval = new RatingSpec();
    retval.setOfficeId(spec.getOfficeId());
    retval.setLocationId(spec.getLocationId());
    retval.setTemplateId(spec.getTemplateId());
    retval.setVersion(spec.getVersion());
    retval.setDescription(spec.getDescription());

    retval.setDepRoundingSpec(spec.getDependentRoundingSpec());
    retval.setInRangeMethod(RatingConst.RatingMethod.fromString(spec.getInRangeMethod()));
    retval.setOutRangeLowMethod(RatingConst.RatingMethod.fromString(spec.getOutRangeLowMethod()));
    retval.setOutRangeHighMethod(RatingConst.RatingMethod.fromString(spec.getOutRangeHighMethod()));

    retval.setInRangeMethods(template.getInRangeMethods());
    retval.setOutRangeLowMethods(template.getOutRangeLowMethods());
    retval.setOutRangeHighMethods(template.getOutRangeHighMethods());

    retval.setSourceAgencyId(spec.getSourceAgency());

    List<IndependentRoundingSpec> indSpecs = spec.getIndependentRoundingSpecs();
    // A null list leaves the independent rounding specs unset; otherwise the values keep the
    // list's order.
    if (indSpecs != null) {
      String[] rndSpecs =
          indSpecs.stream().map(IndependentRoundingSpec::getValue).toArray(String[]::new);
      retval.setIndRoundingSpecs(rndSpecs);
    }

    retval.setAutoActivate(spec.isAutoActivate());
    retval.setActive(spec.isActive());
    retval.setAutoMigrateExtensions(spec.isAutoMigrateExtension());
    retval.setAutoUpdate(spec.isAutoUpdate());

    return retval;
  }

  /**
   * The map is a TreeMap with natural ordering, so specs are ordered by IRatingSpecification's own
   * comparison, and a duplicate spec replaces the earlier entry. A spec whose id fails to parse is
   * logged and left out.
   */
  static NavigableMap<IRatingSpecification, NavigableSet<Date>> mapToSpecRatingDates(
      List<mil.army.usace.hec.cwms.data.api.client.model.RatingSpec> ratingSpecs) {
    NavigableMap<IRatingSpecification, NavigableSet<Date>> retval = new TreeMap<>();
    for (mil.army.usace.hec.cwms.data.api.client.model.RatingSpec entry : ratingSpecs) {
      String ratingSpecId = entry.getRatingId();
      try {
        IRatingSpecification ratingSpecification =
            new JDomRatingSpecification(entry.getOfficeId(), ratingSpecId);
        // Each OffsetDateTime becomes a Date at the same instant. The TreeSet sorts the dates
        // ascending and drops duplicates.
        var effectiveDates = entry.getEffectiveDates().stream().map(OffsetDateTime::toInstant)
            .map(Date::from).collect(Collectors.toCollection(TreeSet::new));
        // Specs with no effective dates are omitted from the map entirely.
        if (!effectiveDates.isEmpty()) {
          retval.put(ratingSpecification, effectiveDates);
        }
      } catch (DataSetException ex) {
        LOGGER.atWarning().withCause(ex).log("Failed to create rating spec from CDA for: %s",
            ratingSpecId);
      }
    }
    return retval;
  }


  /**
   * Single-spec form of the list overload above. Unlike that overload, an empty date set is
   * returned as is, and a DataSetException yields the empty set after logging.
   */
  static NavigableSet<Date> mapToSpecRatingDates(
      mil.army.usace.hec.cwms.data.api.client.model.RatingSpec ratingSpec) {
    NavigableSet<Date> retval = new TreeSet<>();
    String ratingSpecId = ratingSpec.getRatingId();
    try {
      return ratingSpec.getEffectiveDates().stream()
          .map(OffsetDateTime::toInstant)
          .map(Date::from)
          .collect(Collectors.toCollection(TreeSet::new));
    } catch (DataSetException ex) {
      LOGGER.atWarning().withCause(ex).log("Failed to create rating spec from CDA for: %s",
          ratingSpecId);
    }
    return retval;
  }


  /**
   * Convert a list of rating metadata items into an ordered map of templates, rating specs,
   * and ratings.
   * @param ratingMetadata The rating metadata to convert
   * @param templates The templates associated with the provided rating metadata
   * @return An ordered map of the provided rating metadata as a map of templates linking to a map
   * of rating specs which maps to a set of ratings.
   */
  static NavigableMap<RatingTemplate, NavigableMap<RatingSpec, NavigableSet<AbstractRating>>> mapToSpecRatings(
      List<RatingMetadata> ratingMetadata, NavigableSet<RatingTemplate> templates) {

    // Templates are compared by template id only, so two templates with the same id share one
    // entry.
    NavigableMap<RatingTemplate, NavigableMap<RatingSpec, NavigableSet<AbstractRating>>> retval =
        new TreeMap<>(Comparator.comparing(RatingTemplate::getTemplateId));

    for (RatingTemplate template : templates) {
      // Each template scans the whole metadata list, matching template ids case-insensitively, so
      // the cost grows as templates times metadata items.
      List<RatingMetadata> templateMetadata = ratingMetadata.stream()
          .filter(m -> m.getRatingSpec().getTemplateId().equalsIgnoreCase(template.getTemplateId()))
          .collect(Collectors.toList());
      // Specs are keyed by rating spec id, so a later spec with the same id replaces the earlier
      // one and its ratings.
      NavigableMap<RatingSpec, NavigableSet<AbstractRating>> specs = new TreeMap<>(
          Comparator.comparing(RatingSpec::getRatingSpecId));
      for (RatingMetadata metadata : templateMetadata) {
        try {
          // A spec that fails to build is logged and skipped, but the template is still added
          // below even when none of its specs survive.
          specs.put(buildRatingSpec(metadata.getRatingSpec(), template),
              mapToRatings(metadata.getRatings()));
        } catch (RatingException | RoundingException e) {
          LOGGER.atWarning().withCause(e).log("Invalid rating spec returned from CDA: " + metadata);
        }
      }
      retval.put(template, specs);
    }
    return retval;
  }

  /**
   * Ratings are ordered by effective date. Since TreeSet.add ignores an element that compares
   * equal, a second rating with the same effective date is dropped. Ratings that fail to convert
   * are logged and skipped.
   */
  private static NavigableSet<AbstractRating> mapToRatings(
      List<AbstractRatingMetadata> ratings) {
    NavigableSet<AbstractRating> retval =
        new TreeSet<>(Comparator.comparing(AbstractRating::getEffectiveDate));
    for (AbstractRatingMetadata rating : ratings) {
      try {
        retval.add(mapToRating(rating));
      } catch (IOException | RatingException e) {
        LOGGER.atWarning().withCause(e).log("Invalid rating returned from CDA: " + rating);
      }
    }
    return retval;
  }

  /**
   * Same grouping as mapToSpecRatings, but each spec maps to its effective dates instead of full
   * ratings. A template is added only once at least one of its specs builds, so templates without
   * valid specs are absent here, whereas mapToSpecRatings keeps them with empty maps.
   */
  static NavigableMap<RatingTemplate, NavigableMap<RatingSpec, NavigableSet<Date>>> mapToSpecRatingsMap(
      List<mil.army.usace.hec.cwms.data.api.client.model.RatingSpec> ratingSpecs,
      NavigableSet<RatingTemplate> templates
  ) {
    NavigableMap<RatingTemplate, NavigableMap<RatingSpec, NavigableSet<Date>>> retval =
        new TreeMap<>(Comparator.comparing(RatingTemplate::getTemplateId));
    for (RatingTemplate template : templates) {
      List<mil.army.usace.hec.cwms.data.api.client.model.RatingSpec> templateSpecs = ratingSpecs.stream()
          .filter(m -> m.getTemplateId().equalsIgnoreCase(template.getTemplateId()))
          .collect(Collectors.toList());

      NavigableMap<RatingSpec, NavigableSet<Date>> specRatings = new TreeMap<>(
          Comparator.comparing(RatingSpec::getRatingSpecId));
      for (mil.army.usace.hec.cwms.data.api.client.model.RatingSpec ratingSpec : templateSpecs) {
        RatingSpec spec = null;
        try {
          spec = CdaDaoUtil.buildRatingSpec(ratingSpec, template);
        } catch (RatingException | RoundingException e) {
          LOGGER.atWarning().withCause(e).log(
              "Invalid rating spec returned from CDA: " + ratingSpec);
          // Skips only this spec; the remaining specs of the template are still processed.
          continue;
        }
        // Putting the template again inside the loop is harmless, since it maps to the same
        // specRatings object each time.
        specRatings.put(spec, CdaDaoUtil.mapToSpecRatingDates(ratingSpec));
        retval.put(template, specRatings);
      }

    }

    return retval;
  }

  /**
   * Builds a catalog holding only office and rating id per spec; ids that fail to parse are logged
   * and left out.
   */
  static IRatingSpecCatalog mapToSpecCatalog(
      List<mil.army.usace.hec.cwms.data.api.client.model.RatingSpec> ratingSpecs) {
    JDomRatingSpecificationCatalog retval = new JDomRatingSpecificationCatalog();
    for (mil.army.usace.hec.cwms.data.api.client.model.RatingSpec spec : ratingSpecs) {
      try {
        IRatingSpecification ratingSpecification =
            new JDomRatingSpecification(spec.getOfficeId(), spec.getRatingId());
        retval.add(ratingSpecification);
      } catch (DataSetException ex) {
        LOGGER.atWarning().withCause(ex)
            .log("Failed to create rating spec from CDA for: %s", spec.getRatingId());
      }
    }
    return retval;
  }

  /**
   * The parameter and method arrays are aligned by index: element i of each comes from the i-th
   * independent ParameterSpec.
   */
  static RatingTemplate mapToTemplate(
      mil.army.usace.hec.cwms.data.api.client.model.RatingTemplate template)
      throws RatingException {
    RatingTemplateContainer container = new RatingTemplateContainer();
    container.officeId = template.getOfficeId();
    container.templateId = template.getId();
    container.templateDescription = template.getDescription();
    container.depParam = template.getDependentParameter();
    List<ParameterSpec> independentParameterSpecs = template.getIndependentParameterSpecs();
    container.indParams = independentParameterSpecs.stream()
        .map(ParameterSpec::getParameter).toArray(String[]::new);
    container.inRangeMethods = independentParameterSpecs.stream()
        .map(ParameterSpec::getInRangeMethod).toArray(String[]::new);
    container.outRangeHighMethods = independentParameterSpecs.stream()
        .map(ParameterSpec::getOutRangeHighMethod).toArray(String[]::new);
    container.outRangeLowMethods = independentParameterSpecs.stream()
        .map(ParameterSpec::getOutRangeLowMethod).toArray(String[]::new);
    // The id lists the independent parameters, comma separated, then the dependent one, e.g.
    // indParams ["Elev","Count"] and depParam "Flow" give "Elev,Count;Flow".
    container.parametersId = String.join(",", container.indParams) + ";" + container.depParam;
    return new RatingTemplate(container);
  }

  /**
   * The instanceof chain chooses the library rating class from the CDA model's runtime type. An
   * unrecognized type throws IOException, which mapToRatings logs before skipping that rating.
   */
  private static AbstractRating mapToRating(AbstractRatingMetadata rating)
      throws IOException, RatingException {
    AbstractRating result;
    if (rating instanceof TableRating) {
      TableRatingContainer container = new TableRatingContainer();
      populateAbstractData(container, rating);
      container.inRangeMethod = ((TableRating) rating).getInRangeMethod();
      container.outRangeHighMethod = ((TableRating) rating).getOutRangeHighMethod();
      container.outRangeLowMethod = ((TableRating) rating).getOutRangeLowMethod();
      // The rating classes are named in full because the CDA model classes with the same simple
      // names are imported.
      result = new hec.data.cwmsRating.TableRating(container);
    } else if (rating instanceof UsgsStreamRating) {
      UsgsStreamTableRatingContainer container = new UsgsStreamTableRatingContainer();
      populateAbstractData(container, rating);
      container.inRangeMethod = ((UsgsStreamRating) rating).getInRangeMethod();
      container.outRangeHighMethod = ((UsgsStreamRating) rating).getOutRangeHighMethod();
      container.outRangeLowMethod = ((UsgsStreamRating) rating).getOutRangeLowMethod();
      result = new UsgsStreamTableRating(container);
    } else if (rating instanceof ExpressionRating) {
      ExpressionRatingContainer container = new ExpressionRatingContainer();
      populateAbstractData(container, rating);
      container.expression = ((ExpressionRating) rating).getExpression();
      result = new hec.data.cwmsRating.ExpressionRating(container);
    } else if (rating instanceof TransitionalRating) {
      TransitionalRatingContainer container = new TransitionalRatingContainer();
      populateAbstractData(container, rating);
      container.conditions = ((TransitionalRating) rating).getConditions().toArray(new String[0]);
      container.evaluations = ((TransitionalRating) rating).getEvaluations().toArray(new String[0]);
      container.sourceRatingIds = ((TransitionalRating) rating).getSourceRatings()
          .toArray(new String[0]);
      result = new hec.data.cwmsRating.TransitionalRating(container);
    } else if (rating instanceof VirtualRating) {
      VirtualRatingContainer container = new VirtualRatingContainer();
      populateAbstractData(container, rating);
      // A virtual rating gets only the shared fields; none of the virtual-specific data on the
      // model is copied.
      result = new hec.data.cwmsRating.VirtualRating(container);
    } else {
      throw new IOException("CDA returned an invalid rating type: " + rating);
    }
    return result;
  }

  /**
   * Dates are converted to epoch milliseconds; a null date leaves the matching container field at
   * whatever value it already holds.
   */
  private static void populateAbstractData(AbstractRatingContainer container,
      AbstractRatingMetadata rating) {
    container.active = rating.isActive();
    ZonedDateTime createDate = rating.getCreateDate();
    if (createDate != null) {
      container.createDateMillis = createDate.toInstant().toEpochMilli();
    }
    container.description = rating.getDescription();
    ZonedDateTime effectiveDate = rating.getEffectiveDate();
    if (effectiveDate != null) {
      container.effectiveDateMillis = effectiveDate.toInstant().toEpochMilli();
    }
    container.officeId = rating.getOfficeId();
    container.ratingSpecId = rating.getRatingSpecId();
    container.unitsId = rating.getUnitsId();
    ZonedDateTime transitionDate = rating.getTransitionDate();
    if (transitionDate != null) {
      container.transitionStartDateMillis = transitionDate.toInstant().toEpochMilli();
    }
    // If the vertical datum can't be built, a warning is logged and the container gets no vertical
    // datum, while the rating is still created.
    VerticalDatumInfo verticalDatumInfo = rating.getVerticalDatumInfo();
    if (verticalDatumInfo != null) {
      try {
        VerticalDatumContainer vdc =
            new VerticalDatumContainer(verticalDatumInfo.getUnit(),
                verticalDatumInfo.getNativeDatum(), verticalDatumInfo.getElevation());
        // Each offset is recorded against its target datum, together with its estimate flag.
        for (Offset offset : verticalDatumInfo.getOffsets()) {
          vdc.addOffset(offset.getToDatum(), offset.getValue(), offset.isEstimate());
        }
        container.setVerticalDatumContainer(vdc);
      } catch (VerticalDatumException e) {
        LOGGER.atWarning().withCause(e)
            .log("Invalid vertical datum from CDA: " + verticalDatumInfo);
      }
    }
  }


}
