/*
 * Adapts the CWMS measurement DAO interface to a remote data API client. Each public method builds
 * an endpoint input from its arguments and calls the shared MeasurementController, passing
 * connection info derived from the DataAccessKey. Client-model results are converted into
 * metadata-model objects, and stores do the reverse. Client IOExceptions and builder validation
 * failures are rethrown through the inherited wrapIOException. Retrievals come back as sorted
 * TreeMaps, either keyed by measurement ref or by instant, and the date-range query gives one
 * TimeWindow per location.
 */
package wcds.dbi.cwms.data.api;

import hec.data.location.LocationTemplate;
import hec.db.DbIoException;
import hec.db.cwms.CwmsMeasurementDao;
import hec.db.cwms.DataAccessKey;
import hec.db.util.measurement.CwmsMeasurementUtil;

import java.io.IOException;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.controllers.MeasurementController;
import mil.army.usace.hec.cwms.data.api.client.controllers.MeasurementEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.controllers.MeasurementTimeExtentsEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.model.CwmsId;
import mil.army.usace.hec.cwms.data.api.client.model.CwmsIdTimeExtentsEntry;
import mil.army.usace.hec.cwms.data.api.client.model.StreamflowMeasurement;
import mil.army.usace.hec.cwms.data.api.client.model.SupplementalStreamflowMeasurement;
import mil.army.usace.hec.cwms.data.api.client.model.TimeExtents;
import mil.army.usace.hec.cwms.data.api.client.model.UsgsMeasurement;
import mil.army.usace.hec.metadata.DataSetIllegalArgumentException;
import mil.army.usace.hec.metadata.TimeWindow;
import mil.army.usace.hec.metadata.measurement.Measurement;
import mil.army.usace.hec.metadata.measurement.MeasurementRef;

import rma.services.annotations.ServiceProvider;

/**
 * Registered as a CwmsMeasurementDao service provider under the db-cda path, as the annotation
 * states.
 */
@ServiceProvider(service = CwmsMeasurementDao.class, path = "db-cda")
public final class CwmsMeasurementCdaDao extends CwmsDaoImpl implements CwmsMeasurementDao
{
	/**
	 * One controller serves every call; connection info is passed per call, so the controller is
	 * not tied to any one DataAccessKey.
	 */
	private final MeasurementController _controller = new MeasurementController();
	
	/**
	 * Fetches every measurement for one location, using the template's office and location ids as
	 * masks and passing unitSystem through unchanged; projectLocationRef is dereferenced, so it
	 * must not be null here, unlike in the date-bounded overload.
	 */
	@Override
	public NavigableMap<MeasurementRef, Measurement> retrieveMeasurementMap(DataAccessKey dataAccessKey,
			LocationTemplate projectLocationRef, String unitSystem) throws DbIoException
	{
		try
		{
			MeasurementEndpointInput.GetAll
				input = MeasurementEndpointInput.getAll()
										 .withOfficeIdMask(projectLocationRef.getOfficeId())
										 .withLocationIdMask(projectLocationRef.getLocationId())
										 .withUnitSystem(unitSystem);
			List<mil.army.usace.hec.cwms.data.api.client.model.Measurement>
				measurements = _controller.retrieveMeasurements(getApiConnectionInfo(dataAccessKey), input);
			// Keys the results by MeasurementRef; two returned measurements with equal refs leave
			// only the later one in the map.
			return mapCdaMeasurementsToMetaDataNavMap(measurements);
		}
		catch (IOException e)
		{
			throw wrapIOException(e);
		}
	}
	
	/**
	 * Date-bounded variant of the retrieval; the result is grouped by instant rather than keyed by
	 * ref, and begin and end are passed straight into the request.
	 */
	@Override
	public NavigableMap<Instant, List<Measurement>> retrieveMeasurementMap(DataAccessKey dataAccessKey,
		LocationTemplate projectLocationRef, Instant startDate, Instant endDate, String unitSystem)
		throws DbIoException
	{
		try
		{
			// Masks start as null so a null projectLocationRef is sent with no office or location
			// mask set, instead of failing on the dereference.
			String officeId = null;
			String locationId = null;
			if (projectLocationRef != null)
			{
				officeId = projectLocationRef.getOfficeId();
				locationId = projectLocationRef.getLocationId();
			}
			MeasurementEndpointInput.GetAll input = MeasurementEndpointInput.getAll()
					.withOfficeIdMask(officeId)
					.withLocationIdMask(locationId)
					.withUnitSystem(unitSystem)
					.withBegin(startDate)
					.withEnd(endDate);
			List<mil.army.usace.hec.cwms.data.api.client.model.Measurement>
				measurements = _controller.retrieveMeasurements(getApiConnectionInfo(dataAccessKey), input);
			NavigableMap<MeasurementRef, Measurement> refMap = mapCdaMeasurementsToMetaDataNavMap(measurements);
			// Converts the ref-keyed map into the instant-keyed form the interface returns, each
			// instant mapping to a list of measurements; any ref collapse from the first step has
			// already happened.
			return CwmsMeasurementUtil.buildInstantToMeasurementsMap(refMap);
		}
		catch (IOException e)
		{
			throw wrapIOException(e);
		}
	}

	/**
	 * Asks the API for the earliest and latest measurement time of each location matching
	 * officeIdMask and returns them as one TimeWindow per location.
	 */
	@Override
	public Map<LocationTemplate, TimeWindow> retrieveMeasurementDateRangeMap(DataAccessKey dataAccessKey, String officeIdMask)
			throws DbIoException
	{
		try
		{
			MeasurementTimeExtentsEndpointInput.GetAll
				input = MeasurementTimeExtentsEndpointInput.getAll().withOfficeIdMask(officeIdMask);
			List<CwmsIdTimeExtentsEntry>
				cdaTimeExtents = _controller.retrieveAllMeasurementTimeExtents(getApiConnectionInfo(dataAccessKey), input);
			return mapFromCdaTimeExtentsToMap(cdaTimeExtents);
		}
		catch (IOException e)
		{
			throw wrapIOException(e);
		}
	}

	/**
	 * Sends the whole set in a single POST after converting each element with mapToCda; an empty
	 * set still posts an empty list, while a null set fails before any request is made.
	 */
	@Override
	public void storeMeasurementSet(DataAccessKey dataAccessKey, Set<Measurement> modifiedMeasurementsSet)
			throws DbIoException
	{
		try
		{
			List<mil.army.usace.hec.cwms.data.api.client.model.Measurement>
				cdaMeasurements = modifiedMeasurementsSet.stream()
					.map(this::mapToCda)
					.collect(Collectors.toList());
			MeasurementEndpointInput.Post input = MeasurementEndpointInput.post(cdaMeasurements);
			_controller.storeMeasurements(getApiConnectionInfo(dataAccessKey), input);
		}
		catch (IOException e)
		{
			throw wrapIOException(e);
		}
	}

	/**
	 * Deletes one measurement by passing its instant as both begin and end, so for an instant t
	 * the window is t to t; it returns true whenever the call raises no IOException and never
	 * returns false.
	 */
	@Override
	public boolean deleteMeasurement(DataAccessKey dataAccessKey, Measurement measurement)
			throws DbIoException
	{
		try
		{
			_controller.deleteMeasurement(getApiConnectionInfo(dataAccessKey),
										  MeasurementEndpointInput.delete(measurement.getOfficeId(),
																		  measurement.getLocationId(),
																		  measurement.getInstant(),
																		  measurement.getInstant()));
			return true;
		}
		catch (IOException e)
		{
			throw wrapIOException(e);
		}
	}

	/**
	 * Deletes every measurement of the location between startDate and endDate; lt must be non-null
	 * because its ids are read before the request is built.
	 */
	@Override
	public void deleteMeasurements(DataAccessKey dataAccessKey, LocationTemplate lt, Instant startDate, Instant endDate)
			throws DbIoException
	{
		try
		{
			MeasurementEndpointInput.Delete
				input = MeasurementEndpointInput.delete(lt.getOfficeId(), lt.getLocationId(), startDate, endDate);
			_controller.deleteMeasurement(getApiConnectionInfo(dataAccessKey), input);
		}
		catch (IOException e)
		{
			throw wrapIOException(e);
		}
	}

	/**
	 * Unconditionally reports the new measurement schema for this API-backed DAO, whatever key is
	 * passed.
	 */
	@Override
	public boolean isUsingNewMeasurementSchema(DataAccessKey dataAccessKey)
	{
		return true;
	}
	
	/**
	 * Builds a TreeMap ordered by MeasurementRef.DEFAULT_COMPARATOR; an empty list yields an empty
	 * map, and one measurement that fails to convert aborts the whole mapping with a
	 * DbIoException.
	 */
	private NavigableMap<MeasurementRef, Measurement> mapCdaMeasurementsToMetaDataNavMap(
			List<mil.army.usace.hec.cwms.data.api.client.model.Measurement> measurements) throws DbIoException
	{
		NavigableMap<MeasurementRef, Measurement> map = new TreeMap<>(MeasurementRef.DEFAULT_COMPARATOR);
		for (mil.army.usace.hec.cwms.data.api.client.model.Measurement measurement : measurements)
		{
			Measurement metaDataMeasurement = mapFromCda(measurement);
			// put replaces on equal keys, so if two measurements share a ref, the map keeps size
			// one and the later value.
			map.put(metaDataMeasurement.getRef(), metaDataMeasurement);
		}
		return map;
	}
	
	/**
	 * Copies a metadata measurement into the client model; the office and location ids go into a
	 * CwmsId, and the nested parts go through the overloads below, which Java picks by parameter
	 * type.
	 */
	private mil.army.usace.hec.cwms.data.api.client.model.Measurement mapToCda(Measurement measurement)
	{
		mil.army.usace.hec.cwms.data.api.client.model.Measurement retVal =
				new mil.army.usace.hec.cwms.data.api.client.model.Measurement();
		CwmsId id = new CwmsId();
		id.setOfficeId(measurement.getOfficeId());
		id.setName(measurement.getLocationId());
		retVal.setId(id);
		// Each nested conversion keeps null as null, so a measurement without streamflow,
		// supplemental or USGS data is sent with those parts unset.
		retVal.setStreamflowMeasurement(mapToCda(measurement.getStreamflowMeasurement()));
		retVal.setSupplementalStreamflowMeasurement(mapToCda(measurement.getSupplementalStreamflowMeasurement()));
		retVal.setUsgsMeasurement(mapToCda(measurement.getUsgsMeasurement()));
		retVal.setAgency(measurement.getAgency());
		retVal.setInstant(measurement.getInstant());
		retVal.setNumber(measurement.getNumber());
		retVal.setWmComments(measurement.getWmComments());
		retVal.setAreaUnit(measurement.getAreaUnit());
		retVal.setHeightUnit(measurement.getHeightUnit());
		retVal.setFlowUnit(measurement.getFlowUnit());
		retVal.setTempUnit(measurement.getTempUnit());
		retVal.setVelocityUnit(measurement.getVelocityUnit());
		retVal.setUsed(measurement.isUsed());
		retVal.setParty(measurement.getParty());
		return retVal;
	}
	
	/**
	 * Field-by-field copy of the USGS details into the client model; a null input returns null
	 * rather than an empty object.
	 */
	private UsgsMeasurement mapToCda(mil.army.usace.hec.metadata.measurement.UsgsMeasurement usgsMeasurement)
	{
		UsgsMeasurement retVal = null;
		if (usgsMeasurement != null)
		{
			retVal = new UsgsMeasurement();
			retVal.setAirTemp(usgsMeasurement.getAirTemp());
			retVal.setControlCondition(usgsMeasurement.getControlCondition());
			retVal.setCurrentRating(usgsMeasurement.getCurrentRating());
			retVal.setDeltaHeight(usgsMeasurement.getDeltaHeight());
			retVal.setDeltaTime(usgsMeasurement.getDeltaTime());
			retVal.setFlowAdjustment(usgsMeasurement.getFlowAdjustment());
			retVal.setPercentDifference(usgsMeasurement.getPercentDifference());
			retVal.setRemarks(usgsMeasurement.getRemarks());
			retVal.setShiftUsed(usgsMeasurement.getShiftUsed());
			retVal.setWaterTemp(usgsMeasurement.getWaterTemp());
		}
		return retVal;
	}
	
	/**
	 * Field-by-field copy of the supplemental streamflow values into the client model; a null
	 * input returns null.
	 */
	private SupplementalStreamflowMeasurement mapToCda(mil.army.usace.hec.metadata.measurement.SupplementalStreamflowMeasurement supplementalStreamflowMeasurement)
	{
		SupplementalStreamflowMeasurement retVal = null;
		if (supplementalStreamflowMeasurement != null)
		{
			retVal = new SupplementalStreamflowMeasurement();
			retVal.setAvgVelocity(supplementalStreamflowMeasurement.getAvgVelocity());
			retVal.setChannelFlow(supplementalStreamflowMeasurement.getChannelFlow());
			retVal.setChannelMaxDepth(supplementalStreamflowMeasurement.getChannelMaxDepth());
			retVal.setCrossSectionalArea(supplementalStreamflowMeasurement.getCrossSectionalArea());
			retVal.setEffectiveFlowArea(supplementalStreamflowMeasurement.getEffectiveFlowArea());
			retVal.setMainChannelArea(supplementalStreamflowMeasurement.getMainChannelArea());
			retVal.setMeanGage(supplementalStreamflowMeasurement.getMeanGage());
			retVal.setMaxVelocity(supplementalStreamflowMeasurement.getMaxVelocity());
			retVal.setOverbankArea(supplementalStreamflowMeasurement.getOverbankArea());
			retVal.setOverbankFlow(supplementalStreamflowMeasurement.getOverbankFlow());
			retVal.setOverbankMaxDepth(supplementalStreamflowMeasurement.getOverbankMaxDepth());
			retVal.setSurfaceVelocity(supplementalStreamflowMeasurement.getSurfaceVelocity());
			retVal.setTopWidth(supplementalStreamflowMeasurement.getTopWidth());
		}
		return retVal;
	}
	
	/**
	 * Copies quality, flow and gage height into the client model; a null input returns null.
	 */
	private StreamflowMeasurement mapToCda(mil.army.usace.hec.metadata.measurement.StreamflowMeasurement streamflowMeasurement)
	{
		StreamflowMeasurement retVal = null;
		if (streamflowMeasurement != null)
		{
			retVal = new StreamflowMeasurement();
			retVal.setQuality(streamflowMeasurement.getQuality());
			retVal.setFlow(streamflowMeasurement.getFlow());
			retVal.setGageHeight(streamflowMeasurement.getGageHeight());
		}
		return retVal;
	}
	
	/**
	 * Rebuilds a metadata measurement from the client model through its Builder; getId() must be
	 * non-null because both the office and location ids are read from it.
	 */
	private Measurement mapFromCda(mil.army.usace.hec.cwms.data.api.client.model.Measurement measurement)
		throws DbIoException
	{
		try
		{
			return new Measurement.Builder()
				.withStreamflowMeasurement(mapFromCda(measurement.getStreamflowMeasurement()))
				.withSupplementalStreamflowMeasurement(mapFromCda(measurement.getSupplementalStreamflowMeasurement()))
				.withUsgsMeasurement(mapFromCda(measurement.getUsgsMeasurement()))
				.withAgency(measurement.getAgency())
				.withInstant(measurement.getInstant())
				.withNumber(measurement.getNumber())
				.withWmComments(measurement.getWmComments())
				.withOfficeId(measurement.getId().getOfficeId())
				.withAreaUnit(measurement.getAreaUnit())
				.withHeightUnit(measurement.getHeightUnit())
				.withFlowUnit(measurement.getFlowUnit())
				.withTempUnit(measurement.getTempUnit())
				.withVelocityUnit(measurement.getVelocityUnit())
				.withUsed(measurement.isUsed())
				.withLocationId(measurement.getId().getName())
				.withParty(measurement.getParty())
				.build();
		}
		catch (DataSetIllegalArgumentException e)
		{
			// Builder validation failures are reported through the same wrapper as I/O errors, so
			// callers see a single DbIoException type for both.
			throw wrapIOException(e);
		}
	}
	
	/**
	 * Builds the metadata USGS details from the client model, returning null when the client part
	 * is absent.
	 */
	private mil.army.usace.hec.metadata.measurement.UsgsMeasurement mapFromCda(UsgsMeasurement usgsMeasurement)
	{
		return usgsMeasurement == null ? null :
        	new mil.army.usace.hec.metadata.measurement.UsgsMeasurement.Builder()
                .withAirTemp(usgsMeasurement.getAirTemp())
                .withControlCondition(usgsMeasurement.getControlCondition())
                .withCurrentRating(usgsMeasurement.getCurrentRating())
                .withDeltaHeight(usgsMeasurement.getDeltaHeight())
                .withDeltaTime(usgsMeasurement.getDeltaTime())
                .withFlowAdjustment(usgsMeasurement.getFlowAdjustment())
                .withPercentDifference(usgsMeasurement.getPercentDifference())
                .withRemarks(usgsMeasurement.getRemarks())
                .withShiftUsed(usgsMeasurement.getShiftUsed())
                .withWaterTemp(usgsMeasurement.getWaterTemp())
                .build();
	}
	
	/**
	 * Builds the metadata supplemental values from the client model, returning null when the
	 * client part is absent.
	 */
	private mil.army.usace.hec.metadata.measurement.SupplementalStreamflowMeasurement mapFromCda(SupplementalStreamflowMeasurement supplementalStreamflowMeasurement)
	{
		 return supplementalStreamflowMeasurement == null ? null :
			 new mil.army.usace.hec.metadata.measurement.SupplementalStreamflowMeasurement.Builder()
	                .withAvgVelocity(supplementalStreamflowMeasurement.getAvgVelocity())
	                .withChannelFlow(supplementalStreamflowMeasurement.getChannelFlow())
	                .withChannelMaxDepth(supplementalStreamflowMeasurement.getChannelMaxDepth())
	                .withCrossSectionalArea(supplementalStreamflowMeasurement.getCrossSectionalArea())
	                .withEffectiveFlowArea(supplementalStreamflowMeasurement.getEffectiveFlowArea())
	                .withMainChannelArea(supplementalStreamflowMeasurement.getMainChannelArea())
	                .withMeanGage(supplementalStreamflowMeasurement.getMeanGage())
	                .withMaxVelocity(supplementalStreamflowMeasurement.getMaxVelocity())
	                .withOverbankArea(supplementalStreamflowMeasurement.getOverbankArea())
	                .withOverbankFlow(supplementalStreamflowMeasurement.getOverbankFlow())
	                .withOverbankMaxDepth(supplementalStreamflowMeasurement.getOverbankMaxDepth())
	                .withSurfaceVelocity(supplementalStreamflowMeasurement.getSurfaceVelocity())
	                .withTopWidth(supplementalStreamflowMeasurement.getTopWidth())
	                .build();
	}
	
	/**
	 * Builds the metadata streamflow values from the client model, returning null when the client
	 * part is absent.
	 */
	private mil.army.usace.hec.metadata.measurement.StreamflowMeasurement mapFromCda(StreamflowMeasurement streamflowMeasurement)
	{
		return streamflowMeasurement == null ? null :
			new mil.army.usace.hec.metadata.measurement.StreamflowMeasurement.Builder()
	                .withQuality(streamflowMeasurement.getQuality())
	                .withFlow(streamflowMeasurement.getFlow())
	                .withGageHeight(streamflowMeasurement.getGageHeight())
	                .build();
	}
	
	/**
	 * Turns each API extents entry into a LocationTemplate key and a TimeWindow value; two entries
	 * with the same office and name keep only the later window.
	 */
	private Map<LocationTemplate, TimeWindow> mapFromCdaTimeExtentsToMap(List<CwmsIdTimeExtentsEntry> cdaTimeExtents)
	{
		// A TreeMap with no comparator orders keys by natural ordering, so LocationTemplate must
		// be Comparable or put throws ClassCastException.
		Map<LocationTemplate, TimeWindow> retVal = new TreeMap<LocationTemplate, TimeWindow>();
		for (CwmsIdTimeExtentsEntry cdaTimeExtent : cdaTimeExtents)
		{
			CwmsId id = cdaTimeExtent.getId();
			LocationTemplate
				locationTemplate = new LocationTemplate(id.getOfficeId(), id.getName());
			TimeWindow timeWindow = mapFromCdaTimeExtentToTimeWindow(cdaTimeExtent.getTimeExtents());
			retVal.put(locationTemplate, timeWindow);
		}
		return retVal;
	}

	/**
	 * Converts the API extents into a TimeWindow, leaving either bound null when the API omits it
	 * rather than inventing a default.
	 */
	private TimeWindow mapFromCdaTimeExtentToTimeWindow(TimeExtents timeExtents)
	{
		Instant start = null;
		Instant end = null;
		if (timeExtents.getEarliestTime() != null)
		{
			// Only converted when present, since calling toInstant on a null time would throw.
			start = timeExtents.getEarliestTime().toInstant();
		}
		if (timeExtents.getLatestTime() != null)
		{
			end = timeExtents.getLatestTime().toInstant();
		}
		return new TimeWindow(start, end);
	}
}
