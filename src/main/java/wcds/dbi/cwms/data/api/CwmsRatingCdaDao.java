/*
 * Reads and writes rating specifications, templates, rating sets and catalogs on a CWMS Data API
 * server through the client's controllers, and maps the client's model objects to hec rating
 * types. Each list retrieval follows the server's next-page cursor until none is returned,
 * appending each later page to the first page's list before mapping. Stores send XML built by the
 * rating XML factories, and a rating set that already exists is sent again as an update unless
 * failIfExists is set. The two full-catalog reads fetch the template catalog on a separate task
 * while specs or metadata are paged, then wait for both. Rating evaluation and extents requests
 * are refused with UnsupportedRequestException.
 */
package wcds.dbi.cwms.data.api;

import com.google.common.flogger.FluentLogger;

import hec.data.DataSetException;
import hec.data.RatingException;
import hec.data.RoundingException;
import hec.data.cwmsRating.AbstractRatingSet;
import hec.data.cwmsRating.RatingSet;
import hec.data.cwmsRating.RatingTemplate;
import hec.data.rating.IRatingExtents;
import hec.data.rating.IRatingSpecCatalog;
import hec.data.rating.IRatingSpecification;
import hec.data.rating.IRatingTemplate;
import hec.data.rating.JDomRatingTemplate;
import hec.data.rating.RatingInput;
import hec.data.rating.RatingOutput;
import hec.data.rating.ReverseRatingInput;
import hec.db.DataAccessFactory;
import hec.db.DbConnectionException;
import hec.db.DbIoException;
import hec.db.cwms.CwmsRatingDao;
import hec.db.cwms.DataAccessKey;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.Optional;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.controllers.RatingController;
import mil.army.usace.hec.cwms.data.api.client.controllers.RatingEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.controllers.RatingMetadataEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.controllers.RatingSpecController;
import mil.army.usace.hec.cwms.data.api.client.controllers.RatingSpecEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.controllers.RatingTemplateController;
import mil.army.usace.hec.cwms.data.api.client.controllers.RatingTemplateEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.model.DeleteMethod;
import mil.army.usace.hec.cwms.data.api.client.model.RatingMetadata;
import mil.army.usace.hec.cwms.data.api.client.model.RatingMetadataList;
import mil.army.usace.hec.cwms.data.api.client.model.RatingSpec;
import mil.army.usace.hec.cwms.data.api.client.model.RatingSpecs;
import mil.army.usace.hec.cwms.data.api.client.model.RatingTemplates;
import mil.army.usace.hec.cwms.http.client.ApiConnectionInfo;
import mil.army.usace.hec.cwms.http.client.DataAlreadyExistsException;
import mil.army.usace.hec.cwms.http.client.UnauthorizedException;
import mil.army.usace.hec.cwms.rating.io.cda.RatingCdaFactory;
import mil.army.usace.hec.cwms.rating.io.xml.RatingSpecXmlFactory;
import mil.army.usace.hec.cwms.rating.io.xml.RatingXmlFactory;

import rma.services.annotations.ServiceProvider;

import usace.metrics.services.Timer;

/**
 * Class to implement Rating DAO interfaces for HEC-CDA interface
 *
 */
@ServiceProvider(service = CwmsRatingDao.class, path = "db-cda")
public final class CwmsRatingCdaDao extends CwmsDaoImpl implements CwmsRatingDao {
    public static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();

    /**
     * Page size for template listing, read from a system property; Integer.getInteger falls back
     * to 1000 when the property is absent or not an integer.
     */
    private static final int RATING_TEMPLATE_PAGE_SIZE =
            Integer.getInteger("cwms.data.api.client.rating_template.retrieve.size", 1000);
    /**
     * Page size for the spec listing in retrieveRatingSpecCatalog; defaults to 1000 under the same
     * fallback rule.
     */
    private static final int RATING_SPEC_PAGE_SIZE =
            Integer.getInteger("cwms.data.api.client.rating_spec.retrieve.size", 1000);
    /**
     * Page size for metadata listing, which is also used for the spec listings in
     * retrieveRatingSpecificationCatalog and retrieveRatingCatalog; defaults to 100.
     */
    private static final int RATING_METADATA_PAGE_SIZE =
            Integer.getInteger("cwms.data.api.client.rating_metadata.retrieve.size", 100);

    /**
     * One controller of each kind is created per DAO and shared by every call on it.
     */
    private final RatingSpecController _specController = new RatingSpecController();
    private final RatingTemplateController _templateController = new RatingTemplateController();
    private final RatingController _ratingController = new RatingController();

    /**
     * Builds the spec catalog from all specs matching both masks, paging with the metadata page
     * size, and leaves the mapping to CdaDaoUtil.mapToSpecCatalog.
     */
    @Override
    public IRatingSpecCatalog retrieveRatingSpecificationCatalog(DataAccessKey dataAccessKey, String specIdMask,
                                                                 String officeIdMask) throws DbIoException, DataSetException {
        ApiConnectionInfo apiConnectionInfo = getApiConnectionInfo(dataAccessKey);
        try {
            RatingSpecEndpointInput.GetAll input = RatingSpecEndpointInput.getAll()
                    .pageSize(RATING_METADATA_PAGE_SIZE)
                    .ratingIdMask(specIdMask)
                    .officeId(officeIdMask);
            RatingSpecs ratingSpecs = _specController.retrieveRatingSpecs(apiConnectionInfo, input);
            String nextPage = ratingSpecs.getNextPage();
            List<RatingSpec> specs = ratingSpecs.getSpecs();
            // A null cursor ends the loop, so a single-page result makes just one request; each
            // later page is fetched with the same input after its page token is set.
            while (nextPage != null) {
                input.page(nextPage);
                ratingSpecs = _specController.retrieveRatingSpecs(apiConnectionInfo, input);
                specs.addAll(ratingSpecs.getSpecs());
                nextPage = ratingSpecs.getNextPage();
            }
            return CdaDaoUtil.mapToSpecCatalog(specs);
        } catch (IOException ex) {
            throw wrapIOException(ex);
        }
    }

    /**
     * Unlike the catalog above, this one pairs each spec with its full template, so it needs a
     * second retrieval of all templates for the office mask.
     */
    @Override
    public hec.data.cwmsRating.RatingSpecCatalog retrieveRatingSpecCatalog(DataAccessKey dataAccessKey,
                                                                           String specIdMask, String officeIdMask) throws DbIoException {
        // The timer covers the whole retrieval, since the context is closed whenever the try block
        // exits, by return or by exception.
        Timer timer = createMetrics("retrieveRatingSpecCatalog").createTimer();
        try (Timer.Context ignored = timer.start()) {
            hec.data.cwmsRating.RatingSpecCatalog.Builder builder = new hec.data.cwmsRating.RatingSpecCatalog.Builder();
            // fetch all specs that match the provided spec catalog criteria
            RatingSpecEndpointInput.GetAll input = RatingSpecEndpointInput.getAll()
                    .officeId(officeIdMask)
                    .pageSize(RATING_SPEC_PAGE_SIZE)
                    .ratingIdMask(specIdMask);

            RatingSpecs ratingSpecs = _specController.retrieveRatingSpecs(getApiConnectionInfo(dataAccessKey), input);
            List<RatingSpec> specs = ratingSpecs.getSpecs();
            String nextPage = ratingSpecs.getNextPage();
            while (nextPage != null) {
                input.page(nextPage);
                ratingSpecs = _specController.retrieveRatingSpecs(getApiConnectionInfo(dataAccessKey), input);
                specs.addAll(ratingSpecs.getSpecs());
                nextPage = ratingSpecs.getNextPage();
            }
            // A null template mask asks for all templates of the office, and the catalog drops
            // those with a null id or a Stage-Offset or Stage-Shift dependent parameter.
            NavigableSet<RatingTemplate> templates =
                    retrieveRatingTemplateCatalog(dataAccessKey, null, officeIdMask);
            for (RatingSpec ratingSpec : specs) {
                String templateId = ratingSpec.getTemplateId();
                // A spec is skipped here only when its template id contains both strings; a
                // template id holding just one of them still goes on to the template lookup.
                if (templateId.contains("Stage-Offset") && templateId.contains("Stage-Shift")) {
                    continue;
                }
                // The lookup ignores case and takes the first match; a spec whose template is not
                // in the catalog adds nothing, and no warning is logged.
                templates.stream()
                        .filter(t -> t.getTemplateId().equalsIgnoreCase(templateId))
                        .findFirst()
                        .ifPresent(t -> {
                            try {
                                hec.data.cwmsRating.RatingSpec builtSpec = CdaDaoUtil.buildRatingSpec(ratingSpec, t);
                                builder.addRatingSpec(builtSpec);
                            } catch (RatingException | RoundingException ex) {
                                // A spec that cannot be built is logged and left out, so one bad
                                // spec does not fail the whole catalog.
                                LOGGER.atWarning().withCause(ex).log("Invalid rating spec returned from CDA: %s", ratingSpec.getRatingId());
                            }
                        });
            }
            // The catalog holds only the specs that found a template and were built; an empty spec
            // list gives an empty catalog.
            return builder.build();
        } catch (IOException | RatingException e) {
            throw wrapIOException(e);
        }
    }

    /**
     * The two effective-date arguments are not sent to the server, so the dates returned are
     * whatever mapToSpecRatingDates derives from the matching specs.
     */
    @Override
    public NavigableMap<IRatingSpecification, NavigableSet<Date>> retrieveRatingDates(DataAccessKey dataAccessKey,
                                                                                      String specIdMask, String officeIdMask,
                                                                                      Date unusedEffDateStart, Date unusedEffDateEnd) throws DbIoException {

        ApiConnectionInfo apiConnectionInfo = getApiConnectionInfo(dataAccessKey);
        try {
            // No page size is set here, so the first request uses the client's default page size.
            RatingSpecEndpointInput.GetAll input = RatingSpecEndpointInput.getAll()
                    .ratingIdMask(specIdMask)
                    .officeId(officeIdMask);
            RatingSpecs ratingSpecs = _specController.retrieveRatingSpecs(apiConnectionInfo, input);
            String nextPage = ratingSpecs.getNextPage();
            List<RatingSpec> specs = ratingSpecs.getSpecs();
            while (nextPage != null) {
                input.page(nextPage);
                ratingSpecs = _specController.retrieveRatingSpecs(apiConnectionInfo, input);
                specs.addAll(ratingSpecs.getSpecs());
                nextPage = ratingSpecs.getNextPage();
            }
            return CdaDaoUtil.mapToSpecRatingDates(specs);
        } catch (IOException ex) {
            throw wrapIOException(ex);
        }
    }

    /**
     * Delegates with null date bounds, which gives the same result as the windowed overload.
     */
    @Override
    public NavigableMap<IRatingSpecification, NavigableSet<Date>> retrieveRatingDates(DataAccessKey dataAccessKey, String specIdMask, String officeIdMask) throws DbIoException {
        return retrieveRatingDates(dataAccessKey, specIdMask, officeIdMask, null, null);
    }

    /**
     * Rating evaluation is refused with UnsupportedRequestException; the same applies to reverse
     * rating, extents and both array-based rate overloads below.
     */
    @Override
    public RatingOutput rate(DataAccessKey dataAccessKey, RatingInput ratingInput,
                             RatingOutput ratingOutput) throws DbIoException, DataSetException {
        throw new UnsupportedRequestException("rate is not yet supported by CDA Client");
    }

    @Override
    public RatingOutput reverseRateSimple(DataAccessKey dataAccessKey,
                                                     ReverseRatingInput reverseRatingInput, RatingOutput ratingOutput)
            throws DbIoException, DataSetException {
        throw new UnsupportedRequestException("reverseRateSimple is not yet supported by CDA Client");
    }

    @Override
    public IRatingExtents getRatingExtents(DataAccessKey dataAccessKey,
                                           IRatingSpecification ratingSpecification, Date ratingTime) throws DbIoException {
        throw new UnsupportedRequestException("getRatingExtents is not yet supported by CDA Client");
    }

    /**
     * Returns lightweight templates built from office and id only; templates of every dependent
     * parameter are kept here, unlike the private catalog below.
     */
    @Override
    public NavigableSet<IRatingTemplate> retrieveRatingTemplates(DataAccessKey dataAccessKey, String templateIdMask, String officeIdMask) throws DbIoException, DataSetException {
        try {
            RatingTemplateEndpointInput.GetAll input = RatingTemplateEndpointInput.getAll()
                    .templateIdMask(templateIdMask)
                    .pageSize(RATING_TEMPLATE_PAGE_SIZE)
                    .officeId(officeIdMask);

            RatingTemplates ratingTemplates = _templateController.retrieveRatingTemplates(getApiConnectionInfo(dataAccessKey), input);
            List<mil.army.usace.hec.cwms.data.api.client.model.RatingTemplate> templates = ratingTemplates.getTemplates();
            // The loop calls getNextPage again after each fetch, so it stops as soon as the latest
            // page carries no cursor.
            while (ratingTemplates.getNextPage() != null) {
                input.page(ratingTemplates.getNextPage());
                ratingTemplates = _templateController.retrieveRatingTemplates(getApiConnectionInfo(dataAccessKey), input);
                templates.addAll(ratingTemplates.getTemplates());
            }
            // The set is ordered and deduplicated by toString, so two templates whose text form
            // matches keep only the first one added.
            NavigableSet<IRatingTemplate> retval = new TreeSet<>(Comparator.comparing(Object::toString));
            for (mil.army.usace.hec.cwms.data.api.client.model.RatingTemplate template : templates) {
                try {
                    retval.add(new JDomRatingTemplate(template.getOfficeId(), template.getId()));
                } catch (DataSetException ex) {
                    LOGGER.atWarning().withCause(ex).log("Failed to create rating template from CDA for: %s", template.getId());
                }
            }
            return retval;
        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    /**
     * A RatingException from the mapping becomes a DbIoException directly, while an IOException
     * goes through wrapIOException.
     */
    @Override
    public RatingTemplate retrieveRatingTemplate(DataAccessKey dataAccessKey, String templateId, String officeId) throws DbIoException, DataSetException {
        try {
            RatingTemplateEndpointInput.GetOne input = RatingTemplateEndpointInput.getOne(templateId, officeId);
            mil.army.usace.hec.cwms.data.api.client.model.RatingTemplate template = _templateController.retrieveRatingTemplate(getApiConnectionInfo(dataAccessKey), input);
            // CdaDaoUtil.mapToTemplate turns the client model into a hec template and may throw
            // RatingException.
            return CdaDaoUtil.mapToTemplate(template);
        } catch (IOException e) {
            throw wrapIOException(e);
        } catch (RatingException e) {
            throw new DbIoException(e);
        }
    }

    /**
     * Full templates keyed by template id, shared by retrieveRatingSpecCatalog and the two catalog
     * reads that run it on another task.
     */
    private NavigableSet<RatingTemplate> retrieveRatingTemplateCatalog(DataAccessKey dataAccessKey,
                                                                       String templateIdMask,
                                                                       String officeIdMask) throws DbIoException, DataSetException {
        try {
            RatingTemplateEndpointInput.GetAll input = RatingTemplateEndpointInput.getAll()
                    .templateIdMask(templateIdMask)
                    .pageSize(RATING_TEMPLATE_PAGE_SIZE)
                    .officeId(officeIdMask);

            RatingTemplates ratingTemplates = _templateController.retrieveRatingTemplates(getApiConnectionInfo(dataAccessKey), input);
            List<mil.army.usace.hec.cwms.data.api.client.model.RatingTemplate> templates = ratingTemplates.getTemplates();
            while (ratingTemplates.getNextPage() != null) {
                input.page(ratingTemplates.getNextPage());
                ratingTemplates = _templateController.retrieveRatingTemplates(getApiConnectionInfo(dataAccessKey), input);
                templates.addAll(ratingTemplates.getTemplates());
            }
            // Keyed on getTemplateId, so a later template with the same id as an earlier one is
            // not added.
            NavigableSet<RatingTemplate> retval =
                    new TreeSet<>(Comparator.comparing(RatingTemplate::getTemplateId));
            for (mil.army.usace.hec.cwms.data.api.client.model.RatingTemplate template : templates) {
                // Template with a null id is skipped before getDependentParameter is called; a
                // template whose dependent parameter is exactly Stage-Offset or Stage-Shift is
                // left out of the catalog.
                if (template.getId() != null &&
                        !template.getDependentParameter().equals("Stage-Offset") &&
                        !template.getDependentParameter().equals("Stage-Shift")) {
                    retval.add(CdaDaoUtil.mapToTemplate(template));
                }
            }
            return retval;
        } catch (IOException | RatingException e) {
            throw wrapIOException(e);
        }
    }

    /**
     * Serializes the spec to XML and posts it; failIfExists is passed to the server, and there is
     * no local update fallback as there is for rating sets.
     */
    @Override
    public void storeRatingSpec(DataAccessKey dataAccessKey, hec.data.cwmsRating.RatingSpec ratingSpec, boolean failIfExists) throws DbIoException {
        try {
            // The empty string and 0 are the indent text and indent level handed to the XML
            // factory; the final false is passed as given.
            String xml = RatingSpecXmlFactory.toXml(ratingSpec, "", 0, false);
            RatingSpecEndpointInput.Post input = RatingSpecEndpointInput.post(xml).failIfExists(failIfExists);
            _specController.storeRatingSpec(getApiConnectionInfo(dataAccessKey), input);
        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    /**
     * Same post flow as storeRatingSpec, using the template XML serializer.
     */
    @Override
    public void storeRatingTemplate(DataAccessKey dataAccessKey, RatingTemplate ratingTemplate, boolean failIfExists) throws DbIoException {
        try {
            String xml = RatingSpecXmlFactory.toXml(ratingTemplate, "", 0);
            RatingTemplateEndpointInput.Post input = RatingTemplateEndpointInput.post(xml).failIfExists(failIfExists);
            _templateController.storeRatingTemplate(getApiConnectionInfo(dataAccessKey), input);
        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    /**
     * Retrieves one rating set as XML; specIdMask is used as a single spec id rather than a
     * pattern.
     */
    @Override
    public String retrieveRatingsXml(DataAccessKey dataAccessKey, String specIdMask,
                                     Date effectiveDateStart, Date effectiveDateEnd, String officeIdMask) throws DbIoException {
        // Only the case with both dates null is served; giving either date, even just one, ends in
        // the DbIoException below.
        if (effectiveDateStart == null && effectiveDateEnd == null) {
            try {
                RatingEndpointInput.GetOne input = RatingEndpointInput.getOne(specIdMask, officeIdMask);
                return _ratingController.retrieveRatingXml(getApiConnectionInfo(dataAccessKey), input);
            } catch (IOException e) {
                throw wrapIOException(e);
            }
        } else {
            throw new DbIoException("CDA currently does not support a windowed rating set retrieval");
        }
    }

    /**
     * Defaults replaceBase to true, which turns on template storing in the post.
     */
    @Override
    public void storeRatingsXml(DataAccessKey dataAccessKey, InputStream xmlInput, boolean failIfExists) throws DbIoException {
        storeRatingsXml(dataAccessKey, xmlInput, failIfExists, true);
    }

    /**
     * Reads the whole stream as UTF-8 text before any request, and the try-with-resources closes
     * both readers, and through them the stream, when the method exits.
     */
    @Override
    public void storeRatingsXml(DataAccessKey dataAccessKey, InputStream xmlInput, boolean failIfExists, boolean replaceBase) throws DbIoException {
        try (InputStreamReader inputStreamReader = new InputStreamReader(xmlInput, StandardCharsets.UTF_8);
             BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
            // Lines are joined with line breaks, so tokens that only a line break separates stay apart.
            String ratingSet = bufferedReader.lines().collect(Collectors.joining("\n"));
            // The POST is tried first; only its UnauthorizedException and
            // DataAlreadyExistsException are handled inside, so any other IOException passes
            // straight to the outer handler.
            try {
                // replaceBase controls the storeTemplate flag.
                RatingEndpointInput.Post post = RatingEndpointInput.post(ratingSet).storeTemplate(replaceBase);
                _ratingController.storeRatingSetXml(getApiConnectionInfo(dataAccessKey), post);
            } catch (UnauthorizedException ex) {
                throw wrapIOException(ex);
            } catch (DataAlreadyExistsException ex) {
                // When the rating set already exists, failIfExists refuses it; otherwise the same
                // text is sent again as a PUT. Any other error from the POST, and an error from the
                // PUT, reaches the caller through the outer IOException handler.
                if (failIfExists) {
                    throw wrapIOException(ex);
                }
                // The fallback PUT sends the same joined text and the same storeTemplate flag as
                // the failed POST.
                RatingEndpointInput.Put put = RatingEndpointInput.put(ratingSet).storeTemplate(replaceBase);
                _ratingController.updateRatingSetXml(getApiConnectionInfo(dataAccessKey), put);
            }
        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    /**
     * Same POST-then-PUT flow as storeRatingsXml, but the XML comes from RatingXmlFactory with an
     * empty indent string.
     */
    @Override
    public void storeRatingSet(DataAccessKey dataAccessKey, RatingSet ratingSet, boolean failIfExists, boolean replaceBase) throws DbIoException {
        try {
            try {
                RatingEndpointInput.Post post = RatingEndpointInput.post(RatingXmlFactory.toXml(ratingSet, "")).storeTemplate(replaceBase);
                _ratingController.storeRatingSetXml(getApiConnectionInfo(dataAccessKey), post);
            } catch (UnauthorizedException ex) {
                throw wrapIOException(ex);
            } catch (DataAlreadyExistsException ex) {
                if (failIfExists) {
                    throw wrapIOException(ex);
                }
                // The rating set is serialized a second time for the PUT rather than reusing the
                // POST body.
                RatingEndpointInput.Put put = RatingEndpointInput.put(RatingXmlFactory.toXml(ratingSet, "")).storeTemplate(replaceBase);
                _ratingController.updateRatingSetXml(getApiConnectionInfo(dataAccessKey), put);
            }
        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    /**
     * Chooses the delete by which date bounds are present: none deletes through the spec delete,
     * both delete one time range, and one alone is rejected.
     */
    @Override
    public void deleteRatingCurve(DataAccessKey dataAccessKey, IRatingSpecification spec,
                                  Date effectiveDateStart, Date effectiveDateEnd) throws DbIoException {
        try {
            String specificationId = spec.toString();
            String officeId = spec.getLocationRef().getOfficeId();
            // Optional keeps a null date as a null Instant, so the branches below test only for
            // presence.
            Instant begin = Optional.ofNullable(effectiveDateStart).map(Date::toInstant).orElse(null);
            Instant end = Optional.ofNullable(effectiveDateEnd).map(Date::toInstant).orElse(null);
            // With no bounds the whole spec is handled through deleteRatingSpecification using the
            // DATA delete method, so there is no per-time-range request.
            if (begin == null && end == null) {
                deleteRatingSpecification(dataAccessKey, spec, DeleteMethod.DATA.toString());
            } else if (begin != null && end != null) {
                RatingEndpointInput.Delete input = RatingEndpointInput.delete(specificationId, officeId, begin, end);
                _ratingController.deleteRatings(getApiConnectionInfo(dataAccessKey), input);
            } else {
                // For example, a start date with a null end gives begin set and end null, which
                // reaches this error and sends no request.
                throw new DbIoException("Begin: " + begin + " or end: " + end +
                        " is null. Cannot delete rating curves without both lower and upper bounds for spec:" + spec);
            }
        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    /**
     * The spec's text form and its location's office select the spec; the delete action string
     * picks the DeleteMethod.
     */
    @Override
    public void deleteRatingSpecification(DataAccessKey dataAccessKey,
                                          IRatingSpecification iRatingSpecification, String deleteAction) throws DbIoException {
        try {
            // Spaces become underscores before lookup, so an action written as "A B" is looked up
            // as "A_B"; a null action is passed to fromValue unchanged.
            if (deleteAction != null) {
                deleteAction = deleteAction.replace(" ", "_");
            }
            RatingSpecEndpointInput.Delete input =
                    RatingSpecEndpointInput.delete(iRatingSpecification.toString(),
                            iRatingSpecification.getLocationRef().getOfficeId(),
                            DeleteMethod.fromValue(deleteAction));
            _specController.deleteRatingSpec(getApiConnectionInfo(dataAccessKey), input);
        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    /**
     * Same action normalization as deleteRatingSpecification; the template's text form is its id,
     * and the office comes from its office reference.
     */
    @Override
    public void deleteRatingTemplate(DataAccessKey dataAccessKey, IRatingTemplate iRatingTemplate,
                                     String deleteAction) throws DbIoException {
        try {
            String templateId = iRatingTemplate.toString();
            String officeId = iRatingTemplate.getOfficeId().getOfficeId();
            if (deleteAction != null) {
                deleteAction = deleteAction.replace(" ", "_");
            }
            RatingTemplateEndpointInput.Delete input =
                    RatingTemplateEndpointInput.delete(templateId, officeId, DeleteMethod.fromValue(deleteAction));
            _templateController.deleteRatingTemplate(getApiConnectionInfo(dataAccessKey), input);
        } catch (IOException e) {
            throw wrapIOException(e);
        }
    }

    @Override
    public double[] rate(DataAccessKey dataAccessKey, String ratingSpecId, double[][] values,
                         List<String> units, boolean round, List<Date> dates, Date ratingTime,
                         TimeZone timeZone, String officeId) throws DbIoException {
        throw new UnsupportedRequestException("rate is not yet supported by CDA Client");
    }

    @Override
    public double[] rate(DataAccessKey dataAccessKey, String ratingSpecId, String officeId,
                         String[] units, double[][] indVals, long[] valTimes, long ratingTime) throws DbIoException {
        throw new UnsupportedRequestException("rate is not yet supported by CDA Client");
    }

    /**
     * Starts the template fetch first so it runs alongside the spec paging, then joins both into a
     * template-to-spec-to-dates map.
     */
    @Override
    public NavigableMap<RatingTemplate, NavigableMap<hec.data.cwmsRating.RatingSpec, NavigableSet<Date>>> retrieveRatingCatalog(DataAccessKey dataAccessKey,
                                                                                                            String officeId) throws DbIoException {
        // pre-fetch templates
        CompletableFuture<NavigableSet<RatingTemplate>> templates = supplyAsync(() ->
                retrieveRatingTemplateCatalog(dataAccessKey, null, officeId));
        // Resolved on the calling thread; the async template fetch resolves its own connection
        // info from the same key.
        ApiConnectionInfo apiConnectionInfo = getApiConnectionInfo(dataAccessKey);
        try {
            RatingSpecEndpointInput.GetAll input = RatingSpecEndpointInput.getAll()
                    .pageSize(RATING_METADATA_PAGE_SIZE)
                    .officeId(officeId);
            RatingSpecs ratingSpecs = _specController.retrieveRatingSpecs(apiConnectionInfo, input);
            String nextPage = ratingSpecs.getNextPage();
            List<RatingSpec> specs = ratingSpecs.getSpecs();
            while (nextPage != null) {
                input.page(nextPage);
                ratingSpecs = _specController.retrieveRatingSpecs(apiConnectionInfo, input);
                specs.addAll(ratingSpecs.getSpecs());
                nextPage = ratingSpecs.getNextPage();
            }
            // templates.get() blocks until the template task finishes, so a failure there surfaces
            // as one of the exceptions caught below.
            return CdaDaoUtil.mapToSpecRatingsMap(specs, templates.get());
        } catch (IOException ex) {
            throw wrapIOException(ex);
        } catch (ExecutionException e) {
            // A task failure whose cause is an IOException is unwrapped so it reports like a
            // direct IO failure; any other cause is wrapped whole.
            if (e.getCause() instanceof IOException) {
                throw wrapIOException((Exception)e.getCause());
            } else {
                throw new DbIoException(e);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the blocking get cleared, so callers up the stack
            // can still see the interruption.
            Thread.currentThread().interrupt();
            throw new DbIoException(e);
        }
    }

    /**
     * Same parallel template fetch as retrieveRatingCatalog, but pages rating metadata instead of
     * specs so the result carries the ratings themselves rather than just dates.
     */
    @Override
    public NavigableMap<RatingTemplate, NavigableMap<hec.data.cwmsRating.RatingSpec, NavigableSet<hec.data.cwmsRating.AbstractRating>>> retrieveFullRatingCatalog(DataAccessKey dataAccessKey,
                                                                                                                                                                     String officeId) throws DbIoException {
        // pre-fetch templates
        CompletableFuture<NavigableSet<RatingTemplate>> templates = supplyAsync(() ->
                retrieveRatingTemplateCatalog(dataAccessKey, null, officeId));
        ApiConnectionInfo apiConnectionInfo = getApiConnectionInfo(dataAccessKey);
        try {
            // The metadata query is filtered by office only; no spec mask is applied.
            RatingMetadataEndpointInput input = new RatingMetadataEndpointInput()
                    .pageSize(RATING_METADATA_PAGE_SIZE)
                    .office(officeId);
            RatingMetadataList ratingMetadataList = _ratingController.retrieveRatingMetadata(apiConnectionInfo, input);
            String nextPage = ratingMetadataList.getNextPage();
            List<RatingMetadata> ratingMetadata = ratingMetadataList.getRatingMetadata();
            while (nextPage != null) {
                input.page(nextPage);
                ratingMetadataList = _ratingController.retrieveRatingMetadata(apiConnectionInfo, input);
                ratingMetadata.addAll(ratingMetadataList.getRatingMetadata());
                nextPage = ratingMetadataList.getNextPage();
            }
            // Both the metadata list and the completed template set are handed to
            // CdaDaoUtil.mapToSpecRatings for the final map.
            return CdaDaoUtil.mapToSpecRatings(ratingMetadata, templates.get());
        } catch (IOException ex) {
            throw wrapIOException(ex);
        } catch (ExecutionException e) {
            if (e.getCause() instanceof IOException) {
                throw wrapIOException((Exception)e.getCause());
            } else {
                throw new DbIoException(e);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new DbIoException(e);
        }
    }

    /**
     * Connection details come from the factory's data access key for this class's name; if that
     * key holds no ApiConnectionInfo the call fails with DbIoException before any request.
     */
    @Override
    public RatingSet retrieveRatingSet(DataAccessFactory dataAccessFactory, RatingSet.DatabaseLoadMethod databaseLoadMethod,
                                       String officeId, String ratingSpecId, Instant startTime, Instant endTime, boolean dataTimes)
            throws DbIoException {
        try {
            // orElseThrow runs only when the Optional is empty, so the message text is built only
            // on failure.
            ApiConnectionInfo apiConnectionInfo = dataAccessFactory.getDataAccessKey(getClass().getName())
                    .get(ApiConnectionInfo.class).orElseThrow(() ->
                            new DbIoException("DataAccessFactory: " + dataAccessFactory + " cannot provide CDA access to retrieve ratings"));
            return retrieveRatingSetInternal(apiConnectionInfo, databaseLoadMethod, officeId, ratingSpecId, startTime, endTime, dataTimes);
        } catch (DbConnectionException e) {
            throw new DbIoException(e);
        }
    }


    /**
     * Converts the time window and hands the whole load to RatingCdaFactory, turning its
     * RatingException into DbIoException.
     */
    private AbstractRatingSet retrieveRatingSetInternal(ApiConnectionInfo apiConnectionInfo, RatingSet.DatabaseLoadMethod databaseLoadMethod,
                                                        String officeId, String ratingSpecId, Instant startTime, Instant endTime,
                                                        boolean dataTimes) throws DbIoException {
        // A null Instant stays a null Long rather than becoming 0, so a missing bound is passed to
        // the factory as null; for example, 1970-01-01T00:00:01Z becomes 1000.
        Long start = Optional.ofNullable(startTime).map(Instant::toEpochMilli).orElse(null);
        Long end = Optional.ofNullable(endTime).map(Instant::toEpochMilli).orElse(null);
        try {
            return RatingCdaFactory.ratingSet(databaseLoadMethod, apiConnectionInfo, officeId, ratingSpecId, start, end, dataTimes);
        } catch (RatingException e) {
            throw new DbIoException(e);
        }
    }
}
