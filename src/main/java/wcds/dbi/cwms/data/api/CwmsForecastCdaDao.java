/*
 * Maps forecast specs and forecast instances between local metadata types and a web API client,
 * with one controller for instances and one for specs. Storing forecast data posts the instance
 * with its file bytes, then stores its time series through the time-series DAO registered under
 * "db-cda". Retrieval reverses this: it fetches the instance, then each spec time series over the
 * instance's first-to-last window, then the file bytes from a URL or inline. Spec conversion is
 * shared by every path, since instances, deletes and lookups all carry a spec. Client IOExceptions
 * and data-set argument errors are rethrown through wrapIOException.
 */
package wcds.dbi.cwms.data.api;

import hec.db.DbIoException;
import hec.db.DeleteAction;
import hec.db.cwms.CwmsForecastDao;
import hec.db.cwms.CwmsTimeSeriesDao;
import hec.db.cwms.DataAccessKey;

import java.io.IOException;
import java.sql.Timestamp;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mil.army.usace.hec.cwms.data.api.client.controllers.ForecastInstanceController;
import mil.army.usace.hec.cwms.data.api.client.controllers.ForecastInstanceEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.controllers.ForecastSpecController;
import mil.army.usace.hec.cwms.data.api.client.controllers.ForecastSpecEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.model.DeleteMethod;
import mil.army.usace.hec.cwms.data.api.client.model.ForecastInstance;
import mil.army.usace.hec.data.forecast.ForecastData;
import mil.army.usace.hec.data.timeseries.TimeSeries;
import mil.army.usace.hec.data.timeseries.math.TimeSeriesTemplate;
import mil.army.usace.hec.metadata.DataSetException;
import mil.army.usace.hec.metadata.DataSetIllegalArgumentException;
import mil.army.usace.hec.metadata.OfficeId;
import mil.army.usace.hec.metadata.forecast.ForecastInstanceBuilder;
import mil.army.usace.hec.metadata.forecast.ForecastSpec;
import mil.army.usace.hec.metadata.forecast.ForecastSpecBuilder;
import mil.army.usace.hec.metadata.location.LocationTemplate;
import mil.army.usace.hec.metadata.timeseries.DataSetTimeSeriesIllegalArgumentException;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifier;
import mil.army.usace.hec.metadata.timeseries.TimeSeriesIdentifierFactory;
import mil.army.usace.hec.metadata.web.MediaType;

import rma.services.annotations.ServiceProvider;
import rma.util.lookup.Lookups;

@ServiceProvider(service = CwmsForecastDao.class, path = "db-cda")
public class CwmsForecastCdaDao extends CwmsDaoImpl implements CwmsForecastDao {

  private final ForecastInstanceController _instanceController = new ForecastInstanceController();
  private final ForecastSpecController _specController = new ForecastSpecController();

  @Override
  public void storeForecastData(DataAccessKey dataAccessKey, ForecastData forecastData, int timeSeriesStoreRule,
      boolean overrideProtection) throws DbIoException {
    try {
      // The file bytes are attached after mapping because mapToCdaClient carries only metadata.
      // The instance is posted before the series are stored, so a failure storing series leaves
      // the instance already saved.
      ForecastInstance forecastInstance = mapToCdaClient(forecastData.getForecastInstance())
          .fileData(forecastData.getFileData());
      ForecastInstanceEndpointInput.Post input = ForecastInstanceEndpointInput.post(forecastInstance);
      _instanceController.storeForecastInstance(getApiConnectionInfo(dataAccessKey), input);
      // Looked up on every call from the "db-cda" path, so the series are stored by whichever
      // time-series provider is registered there, not by this class.
      CwmsTimeSeriesDao tsDao = Lookups.forPath("db-cda").lookup(CwmsTimeSeriesDao.class);
      // The set is copied into a list for the DAO; store rule and protection flag are forwarded
      // unchanged.
      tsDao.storeTimeSeries(dataAccessKey, new ArrayList<>(forecastData.getTimeSeriesSet()), timeSeriesStoreRule,
          overrideProtection);
    } catch (IOException e) {
      throw wrapIOException(e);
    }
  }

  @Override
  public ForecastData retrieveForecastData(DataAccessKey dataAccessKey, ForecastSpec forecastSpec, Instant forecastDate,
      Instant issueDate) throws DbIoException {
    // Trimming defaults to on.
    return retrieveForecastData(dataAccessKey, forecastSpec, forecastDate, issueDate, true);
  }

  @Override
  public ForecastData retrieveForecastData(DataAccessKey dataAccessKey, ForecastSpec forecastSpec, Instant forecastDate,
      Instant issueDate, boolean trim) throws DbIoException {
    try {
      ForecastInstanceEndpointInput.GetOne input =
          ForecastInstanceEndpointInput.getOne(mapSpecToCdaClient(forecastSpec), forecastDate, issueDate);
      ForecastInstance retrievedForecastInstance =
          _instanceController.retrieveForecastInstance(getApiConnectionInfo(dataAccessKey), input);
      // cleanUrl runs before buildForecastData reads the file-data URL, giving an override the
      // chance to change the instance first; here it does nothing.
      cleanUrl(retrievedForecastInstance);
      return buildForecastData(dataAccessKey, retrievedForecastInstance, trim);
    } catch (IOException | DataSetIllegalArgumentException | DataSetTimeSeriesIllegalArgumentException e) {
      throw wrapIOException(e);
    }
  }

  /**
   * Sends the same request as retrieveForecastData but returns only the mapped metadata: no
   * cleanUrl call, no time series and no file bytes.
   */
  public mil.army.usace.hec.metadata.forecast.ForecastInstance retrieveForecastInstance(DataAccessKey dataAccessKey,
      ForecastSpec forecastSpec, Instant forecastDate, Instant issueDate) throws DbIoException {
    try {
      ForecastInstanceEndpointInput.GetOne input =
          ForecastInstanceEndpointInput.getOne(mapSpecToCdaClient(forecastSpec), forecastDate, issueDate);
      ForecastInstance retrievedForecastInstance =
          _instanceController.retrieveForecastInstance(getApiConnectionInfo(dataAccessKey), input);
      return mapFromCdaClient(retrievedForecastInstance);
    } catch (IOException | DataSetIllegalArgumentException e) {
      throw wrapIOException(e);
    }
  }

  @Override
  public Set<mil.army.usace.hec.metadata.forecast.ForecastInstance> retrieveForecastInstances(
      DataAccessKey dataAccessKey, String officeId, String specId, String designator) throws DbIoException {
    try {
      ForecastInstanceEndpointInput.GetAll input =
          ForecastInstanceEndpointInput.getAll().specId(specId).officeId(officeId).designator(designator);
      Set<ForecastInstance> retrievedForecastInstances =
          _instanceController.retrieveForecastInstances(getApiConnectionInfo(dataAccessKey), input);
      // Each client instance is mapped in turn; the first one whose spec or media type fails to
      // map aborts the whole call with a wrapped exception.
      Set<mil.army.usace.hec.metadata.forecast.ForecastInstance> retVal = new HashSet<>();
      for (ForecastInstance forecastInstance : retrievedForecastInstances) {
        retVal.add(mapFromCdaClient(forecastInstance));
      }
      return retVal;
    } catch (IOException | DataSetIllegalArgumentException e) {
      throw wrapIOException(e);
    }
  }

  /**
   * Time series are fetched only when the instance reports both a first and a last date time.
   * Otherwise the series set stays empty, while file data is still read.
   */
  private ForecastData buildForecastData(DataAccessKey dataAccessKey, ForecastInstance retrievedForecastInstance,
      boolean trim) throws DataSetIllegalArgumentException, DataSetTimeSeriesIllegalArgumentException,
      DbIoException, IOException {
    mil.army.usace.hec.metadata.forecast.ForecastInstance instance = mapFromCdaClient(retrievedForecastInstance);
    Instant firstDateTime = retrievedForecastInstance.getFirstDateTime();
    Instant lastDateTime = retrievedForecastInstance.getLastDateTime();
    Set<TimeSeries> timeSeriesSet = new HashSet<>();
    if (firstDateTime != null && lastDateTime != null) {
      List<TimeSeriesTemplate> list = new ArrayList<>();
      for (String tsId : instance.getForecastSpec().getTimeSeriesIdentifiers()) {
        // Identifiers come from the mapped spec, but the office is taken from the raw client spec.
        // The two agree because one was mapped from the other.
        TimeSeriesIdentifier identifier = TimeSeriesIdentifierFactory
            .from(new OfficeId(retrievedForecastInstance.getSpec().getOfficeId()), tsId, null);
        // Every template spans the same window, so all series are requested over the instance's
        // full reported range.
        TimeSeriesTemplate timeSeriesTemplate = new TimeSeriesTemplate(identifier, firstDateTime, lastDateTime);
        list.add(timeSeriesTemplate);
      }
      CwmsTimeSeriesDao tsRadarDao = Lookups.forPath("db-cda").lookup(CwmsTimeSeriesDao.class);
      // The instance's forecast date time is passed as a Timestamp and trim is forwarded. Only the
      // returned map's values are kept, dropping its keys.
      timeSeriesSet = new HashSet<>(tsRadarDao.retrieveTimeSeries(dataAccessKey, list, true, true, false, false,
          Timestamp.from(retrievedForecastInstance.getDateTime()), false, trim).values());
    }
    // File bytes are read after the series, so a time-series failure means no download is
    // attempted.
    byte[] fileData = readFileData(dataAccessKey, retrievedForecastInstance);
    return new ForecastData(instance, timeSeriesSet, fileData);
  }

  private byte[] readFileData(DataAccessKey dataAccessKey, ForecastInstance retrievedForecastInstance)
      throws DbIoException, IOException {
    byte[] retVal;
    // A non-empty URL takes precedence: the bytes are downloaded through the controller and any
    // inline data is ignored. With a null or empty URL, the inline bytes are returned as they are.
    if (retrievedForecastInstance.getFileDataUrl() != null && !retrievedForecastInstance.getFileDataUrl().isEmpty()) {
      retVal = _instanceController.getBytesFromUrl(getApiConnectionInfo(dataAccessKey), retrievedForecastInstance);
    } else {
      retVal = retrievedForecastInstance.getFileData();
    }
    return retVal;
  }

  @Override
  public void deleteForecastInstance(DataAccessKey dataAccessKey, ForecastSpec spec, Instant forecastDate,
      Instant issueDate) throws DbIoException {
    try {
      ForecastInstanceEndpointInput.Delete input =
          ForecastInstanceEndpointInput.delete(mapSpecToCdaClient(spec), forecastDate, issueDate);
      _instanceController.deleteForecastInstance(getApiConnectionInfo(dataAccessKey), input);
    } catch (IOException e) {
      throw wrapIOException(e);
    }
  }

  @Override
  public void storeForecastSpec(DataAccessKey dataAccessKey, ForecastSpec forecastSpec) throws DbIoException {
    try {
      ForecastSpecEndpointInput.Post input = ForecastSpecEndpointInput.post(mapSpecToCdaClient(forecastSpec));
      _specController.storeForecastSpec(getApiConnectionInfo(dataAccessKey), input);
    } catch (IOException e) {
      throw wrapIOException(e);
    }
  }

  @Override
  public ForecastSpec retrieveForecastSpec(DataAccessKey dataAccessKey, String officeId, String specId,
      String designator) throws DbIoException {
    try {
      ForecastSpecEndpointInput.GetOne input = ForecastSpecEndpointInput.getOne(officeId, specId, designator);
      mil.army.usace.hec.cwms.data.api.client.model.ForecastSpec forecastSpec =
          _specController.retrieveForecastSpec(getApiConnectionInfo(dataAccessKey), input);
      return mapSpecFromCdaClient(forecastSpec);
    } catch (IOException | DataSetException e) {
      throw wrapIOException(e);
    }
  }

  @Override
  public Set<ForecastSpec> retrieveForecastSpecs(DataAccessKey dataAccessKey, String officeId, String specIdMask,
      String designatorMask, String locationIdMask, String sourceEntity) throws DbIoException {
    try {
      ForecastSpecEndpointInput.GetAll input =
          ForecastSpecEndpointInput.getAll().officeId(officeId).specIdMask(specIdMask).designatorMask(designatorMask)
              .locationIdMask(locationIdMask).sourceEntityId(sourceEntity);
      Set<mil.army.usace.hec.cwms.data.api.client.model.ForecastSpec> forecastSpec =
          _specController.retrieveForecastSpecs(getApiConnectionInfo(dataAccessKey), input);
      Set<ForecastSpec> set = new HashSet<>();
      for (mil.army.usace.hec.cwms.data.api.client.model.ForecastSpec spec : forecastSpec) {
        set.add(mapSpecFromCdaClient(spec));
      }
      return set;
    } catch (IOException | DataSetException e) {
      throw wrapIOException(e);
    }
  }

  @Override
  public void deleteForecastSpec(DataAccessKey dataAccessKey, String officeId, String specId, String designator,
      DeleteAction deleteAction) throws DbIoException {
    try {
      // The local delete action is translated to the client's delete method before the request is
      // built.
      DeleteMethod delete = DeleteMethodUtil.map(deleteAction);
      ForecastSpecEndpointInput.Delete input =
          ForecastSpecEndpointInput.delete(officeId, specId, designator).deleteMethod(delete);
      _specController.deleteForecastSpec(getApiConnectionInfo(dataAccessKey), input);
    } catch (IOException e) {
      throw wrapIOException(e);
    }
  }

  private mil.army.usace.hec.cwms.data.api.client.model.ForecastSpec mapSpecToCdaClient(
      ForecastSpec forecastSpec) {
    // The identifier collection is copied into a list for the client model, in the source
    // collection's iteration order.
    List<String> tsIds = new ArrayList<>(forecastSpec.getTimeSeriesIdentifiers());
    // An absent location template or description becomes null on the client model rather than
    // being omitted by other means.
    return new mil.army.usace.hec.cwms.data.api.client.model.ForecastSpec()
        .specId(forecastSpec.getSpecId())
        .officeId(forecastSpec.getOfficeId())
        .designator(forecastSpec.getDesignator())
        .locationId(forecastSpec.getLocationTemplate().map(LocationTemplate::getLocationId).orElse(null))
        .description(forecastSpec.getDescription().orElse(null))
        .sourceEntityId(forecastSpec.getSourceEntity())
        .timeSeriesIds(tsIds);
  }

  private ForecastSpec mapSpecFromCdaClient(
      mil.army.usace.hec.cwms.data.api.client.model.ForecastSpec forecastSpec) throws DataSetIllegalArgumentException {
    // Copying into a set collapses duplicate identifiers. A null id list makes the HashSet
    // constructor throw NullPointerException, which no caller here catches.
    Set<String> tsIdentifiers = new HashSet<>(forecastSpec.getTimeSeriesIds());
    String locationId = forecastSpec.getLocationId();
    LocationTemplate template = null;
    // A location template is built only when a location id is present, and it uses the spec's
    // office.
    if (locationId != null) {
      template = new LocationTemplate(forecastSpec.getOfficeId(), locationId);
    }
    return new ForecastSpecBuilder(forecastSpec.getSpecId(), forecastSpec.getOfficeId(),
          forecastSpec.getDesignator(), forecastSpec.getSourceEntityId())
        .locationTemplate(template).description(forecastSpec.getDescription()).timeSeriesIdentifiers(tsIdentifiers)
        .build();
  }

  private ForecastInstance mapToCdaClient(
      mil.army.usace.hec.metadata.forecast.ForecastInstance forecastInstance) {
    // maxAge holds the valid duration in whole hours: toHours truncates, so 90 minutes becomes 1
    // and 30 minutes becomes 0, and the long is then narrowed to int.
    return new ForecastInstance()
        .spec(mapSpecToCdaClient(forecastInstance.getForecastSpec()))
        .dateTime(forecastInstance.getForecastDate())
        .issueDateTime(forecastInstance.getIssueDate())
        .filename(forecastInstance.getForecastFileName().orElse(null))
        .fileMediaType(forecastInstance.getForecastFileMediaType().map(MediaType::toString).orElse(null))
        .fileDescription(forecastInstance.getForecastFileDescription().orElse(null))
        .firstDateTime(forecastInstance.getFirstDate().orElse(null))
        .lastDateTime(forecastInstance.getLastDate().orElse(null))
        .metadata(forecastInstance.getMetaData())
        .notes(forecastInstance.getForecastNotes().orElse(null))
        .maxAge(forecastInstance.getValidDuration().map(d -> (int) d.toHours()).orElse(null));
  }

  private mil.army.usace.hec.metadata.forecast.ForecastInstance mapFromCdaClient(
      mil.army.usace.hec.cwms.data.api.client.model.ForecastInstance forecastInstance)
      throws DataSetIllegalArgumentException {
    MediaType mediaType = null;
    // The media type string is parsed only when present; otherwise the builder receives null.
    if (forecastInstance.getFileMediaType()  != null){
      mediaType = MediaType.parse(forecastInstance.getFileMediaType());
    }
    // maxAge is read back as whole hours, so a duration stored as 90 minutes comes back as 1 hour.
    return new ForecastInstanceBuilder(
        mapSpecFromCdaClient(forecastInstance.getSpec()),
        forecastInstance.getDateTime(),
        forecastInstance.getIssueDateTime()
    ).firstDate(forecastInstance.getFirstDateTime())
        .lastDate(forecastInstance.getLastDateTime())
        .forecastFileDescription(forecastInstance.getFileDescription())
        .forecastFileName(forecastInstance.getFilename())
        .forecastFileMediaType(mediaType)
        .forecastNotes(forecastInstance.getNotes())
        .metaData(forecastInstance.getMetadata())
        .validDuration(forecastInstance.getMaxAge() == null ? null :
            Duration.ofHours(forecastInstance.getMaxAge()))
        .build();
  }

  /**
   * Empty here; an override runs on the retrieved instance before buildForecastData reads its
   * file-data URL.
   */
  public void cleanUrl(ForecastInstance forecastInstance) {
    // no-op
  }

}
