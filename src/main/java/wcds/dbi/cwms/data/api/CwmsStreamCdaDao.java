/*
 * Reads and writes streams, stream reaches and stream locations through a remote data API rather
 * than SQL, one endpoint controller per kind of record. Each public method builds an endpoint
 * input, gets connection details for the call from the DataAccessKey through the inherited
 * getApiConnectionInfo, calls one controller, and maps results with the private converters near
 * the end of the class. Every station, length, area and stage unit sent or requested comes from
 * one SI unit system, so values flow both ways in the same units. IOException and
 * DataSetIllegalArgumentException are handed to the inherited wrapIOException, and what it returns
 * is thrown as the method's DbIoException.
 */
package wcds.dbi.cwms.data.api;

import hec.data.stream.IStream;
import hec.data.stream.IStreamLocation;
import hec.data.stream.IStreamReach;
import hec.data.stream.StreamImpl;
import hec.data.stream.StreamLocationImpl;
import hec.data.stream.StreamReachImpl;
import hec.db.DbIoException;
import hec.db.DeleteAction;
import hec.db.cwms.CwmsStreamDao;
import hec.db.cwms.DataAccessKey;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import mil.army.usace.hec.cwms.data.api.client.controllers.DownstreamLocationsController;
import mil.army.usace.hec.cwms.data.api.client.controllers.DownstreamLocationsEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.controllers.StreamController;
import mil.army.usace.hec.cwms.data.api.client.controllers.StreamEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.controllers.StreamLocationController;
import mil.army.usace.hec.cwms.data.api.client.controllers.StreamLocationEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.controllers.StreamReachController;
import mil.army.usace.hec.cwms.data.api.client.controllers.StreamReachEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.controllers.UpstreamLocationsController;
import mil.army.usace.hec.cwms.data.api.client.controllers.UpstreamLocationsEndpointInput;
import mil.army.usace.hec.cwms.data.api.client.model.Bank;
import mil.army.usace.hec.cwms.data.api.client.model.CwmsId;
import mil.army.usace.hec.cwms.data.api.client.model.DeleteMethod;
import mil.army.usace.hec.cwms.data.api.client.model.Stream;
import mil.army.usace.hec.cwms.data.api.client.model.StreamLocation;
import mil.army.usace.hec.cwms.data.api.client.model.StreamLocationNode;
import mil.army.usace.hec.cwms.data.api.client.model.StreamNode;
import mil.army.usace.hec.cwms.data.api.client.model.StreamReach;
import mil.army.usace.hec.metadata.DataSetIllegalArgumentException;
import mil.army.usace.hec.metadata.Parameter;

import rma.services.annotations.ServiceProvider;

/**
 * The annotation registers this class as the CwmsStreamDao service under the path db-cda, so
 * callers look it up through that service type rather than constructing it.
 */
@ServiceProvider(service = CwmsStreamDao.class, path="db-cda")
public final class CwmsStreamCdaDao extends CwmsDaoImpl implements CwmsStreamDao {
    /**
     * Every unit string in this class comes from this one system through
     * Parameter.getUnitsStringForSystem. Changing it changes both the units requested on reads and
     * the units declared on writes, so stored and retrieved values stay consistent.
     */
    public static final int DEFAULT_DB_STREAM_UNIT_SYSTEM = Parameter.SI_ID;

    /**
     * One controller per endpoint is created with the DAO and reused by every call; the
     * controllers hold no per-call connection, because that is passed into each call.
     */
    private final StreamController _streamController = new StreamController();
    private final StreamLocationController _streamLocationController = new StreamLocationController();
    private final StreamReachController _streamReachController = new StreamReachController();
    private final DownstreamLocationsController _downstreamLocationsController = new DownstreamLocationsController();
    private final UpstreamLocationsController _upstreamLocationsController = new UpstreamLocationsController();

    /**
     * Asks the API for locations upstream of locationId in the office, passing the two Boolean
     * flags through unchanged. Area, stage and station units are requested explicitly so the
     * numbers copied into IStreamLocation are in the same SI units that toStreamLocation declares
     * when storing.
     */
    @Override
    public List<IStreamLocation> getUpstreamLocations(DataAccessKey dataAccessKey, String locationId, Boolean allUpstream, Boolean sameStreamOnly,
                                                      String officeId) throws DbIoException {
        try {
            // Each unit string is looked up from the Parameter registry by parameter id (area,
            // stage, distance) for the SI system; stations are distances, so they use the distance
            // units.
            UpstreamLocationsEndpointInput.GetAll input = UpstreamLocationsEndpointInput.getAll(officeId, locationId)
                            .allUpstream(allUpstream)
                            .sameStreamOnly(sameStreamOnly)
                            .areaUnits(Parameter.getParameter(Parameter.PARAMID_AREA).getUnitsStringForSystem(DEFAULT_DB_STREAM_UNIT_SYSTEM))
                            .stageUnits(Parameter.getParameter(Parameter.PARAMID_STAGE).getUnitsStringForSystem(DEFAULT_DB_STREAM_UNIT_SYSTEM))
                            .stationUnits(Parameter.getParameter(Parameter.PARAMID_DISTANCE).getUnitsStringForSystem(DEFAULT_DB_STREAM_UNIT_SYSTEM));
            // Connection details are resolved from the key on every call, so the same DAO instance
            // can serve different keys. Each returned model object is flattened by
            // toIStreamLocation into a new list.
            List<StreamLocation> cdaStreamLocations = _upstreamLocationsController.retrieveUpstreamLocations(getApiConnectionInfo(dataAccessKey), input);
            return cdaStreamLocations.stream().map(this::toIStreamLocation).collect(Collectors.toList());
        } catch (IOException | DataSetIllegalArgumentException ex) {
            throw wrapIOException(ex);
        }
    }

    /**
     * Mirrors getUpstreamLocations with the downstream endpoint and its allDownstream flag; the
     * same three unit strings and the same converter are used, so results from both directions
     * have the same shape.
     */
    @Override
    public List<IStreamLocation> getDownstreamLocations(DataAccessKey dataAccessKey, String locationId, Boolean allDownstream, Boolean sameStreamOnly,
                                                        String officeId) throws DbIoException {
        try {
            DownstreamLocationsEndpointInput.GetAll input = DownstreamLocationsEndpointInput.getAll(officeId, locationId)
                            .allDownstream(allDownstream)
                            .sameStreamOnly(sameStreamOnly)
                            .areaUnits(Parameter.getParameter(Parameter.PARAMID_AREA).getUnitsStringForSystem(DEFAULT_DB_STREAM_UNIT_SYSTEM))
                            .stageUnits(Parameter.getParameter(Parameter.PARAMID_STAGE).getUnitsStringForSystem(DEFAULT_DB_STREAM_UNIT_SYSTEM))
                            .stationUnits(Parameter.getParameter(Parameter.PARAMID_DISTANCE).getUnitsStringForSystem(DEFAULT_DB_STREAM_UNIT_SYSTEM));
            List<StreamLocation> cdaStreamLocations = _downstreamLocationsController.retrieveDownstreamLocations(getApiConnectionInfo(dataAccessKey), input);
            return cdaStreamLocations.stream().map(this::toIStreamLocation).collect(Collectors.toList());
        } catch (IOException | DataSetIllegalArgumentException ex) {
            throw wrapIOException(ex);
        }
    }

    /**
     * Lists reaches whose stream id matches streamId in the office, using the endpoint's mask
     * filters. Only station units are set because the only measured values a reach carries are its
     * upstream and downstream stations.
     */
    @Override
    public List<IStreamReach> getReachesInStream(DataAccessKey dataAccessKey, String streamId, String officeId) throws DbIoException {
        try {
            StreamReachEndpointInput.GetAll input = StreamReachEndpointInput.getAll()
                            .withOfficeIdMask(officeId)
                            .withStreamIdMask(streamId)
                            .withStationUnits(Parameter.getParameter(Parameter.PARAMID_DISTANCE)
                                                  .getUnitsStringForSystem(DEFAULT_DB_STREAM_UNIT_SYSTEM));
            List<StreamReach> cdaReaches = _streamReachController.retrieveStreamReaches(getApiConnectionInfo(dataAccessKey), input);
            return cdaReaches.stream().map(this::toIStreamReach).collect(Collectors.toList());
        } catch (IOException | DataSetIllegalArgumentException ex) {
            throw wrapIOException(ex);
        }
    }

    /**
     * Fetches a single stream by office and id, with lengths and node stations in SI distance
     * units, and converts it with toIStream.
     */
    @Override
    public IStream getStream(DataAccessKey dataAccessKey, String streamId, String officeId) throws DbIoException {
        try {
            StreamEndpointInput.GetOne input = StreamEndpointInput.getOne(officeId, streamId)
                            .withStationUnits(Parameter.getParameter(Parameter.PARAMID_DISTANCE)
                                                  .getUnitsStringForSystem(DEFAULT_DB_STREAM_UNIT_SYSTEM));
            Stream cdaStream = _streamController.retrieveStream(getApiConnectionInfo(dataAccessKey), input);
            return toIStream(cdaStream);
        } catch (IOException | DataSetIllegalArgumentException ex) {
            throw wrapIOException(ex);
        }
    }

    /**
     * Filters stream locations by three masks (office, stream, location) at once; the endpoint
     * does the matching. Units match getUpstreamLocations so results from either query convert the
     * same way.
     */
    @Override
    public List<IStreamLocation> getStreamLocations(DataAccessKey dataAccessKey, String streamId, String locationId, String officeId) throws DbIoException {
        try {
            StreamLocationEndpointInput.GetAll input = StreamLocationEndpointInput.getAll()
                    .withOfficeIdMask(officeId)
                    .withStreamIdMask(streamId)
                    .withStreamLocationIdMask(locationId)
                    .withStationUnits(Parameter.getParameter(Parameter.PARAMID_DISTANCE).getUnitsStringForSystem(DEFAULT_DB_STREAM_UNIT_SYSTEM))
                    .withAreaUnits(Parameter.getParameter(Parameter.PARAMID_AREA).getUnitsStringForSystem(DEFAULT_DB_STREAM_UNIT_SYSTEM))
                    .withStageUnits(Parameter.getParameter(Parameter.PARAMID_STAGE).getUnitsStringForSystem(DEFAULT_DB_STREAM_UNIT_SYSTEM));
            List<StreamLocation> cdaStreamLocations = _streamLocationController.retrieveStreamLocations(getApiConnectionInfo(dataAccessKey), input);
            return cdaStreamLocations.stream().map(this::toIStreamLocation).collect(Collectors.toList());
        } catch (IOException | DataSetIllegalArgumentException ex) {
            throw wrapIOException(ex);
        }
    }

    /**
     * Stores a stream with failIfExists false, so the request does not ask the API to reject a
     * stream that already exists. The overload below lets the caller choose instead.
     */
    @Override
    public void storeStream(DataAccessKey dataAccessKey, IStream stream) throws DbIoException {
        try {
            // Conversion runs inside the try so that a DataSetIllegalArgumentException raised
            // while building the model is wrapped like an I/O failure.
            Stream cdaStream = toStream(stream);
            StreamEndpointInput.Post input = StreamEndpointInput.post(cdaStream).
                            failIfExists(false);
            _streamController.storeStream(getApiConnectionInfo(dataAccessKey), input);
        } catch (IOException | DataSetIllegalArgumentException ex) {
            throw wrapIOException(ex);
        }
    }

    /**
     * Same as the two-argument storeStream except that the caller's failIfExists is passed to the
     * endpoint unchanged.
     */
    @Override
    public void storeStream(DataAccessKey dataAccessKey, IStream stream, boolean failIfExists) throws DbIoException {
        try {
            Stream cdaStream = toStream(stream);
            StreamEndpointInput.Post input = StreamEndpointInput.post(cdaStream).
                            failIfExists(failIfExists);
            _streamController.storeStream(getApiConnectionInfo(dataAccessKey), input);
        } catch (IOException | DataSetIllegalArgumentException ex) {
            throw wrapIOException(ex);
        }
    }

    /**
     * Stores a reach with failIfExists false; the reach is converted by toStreamReach, which
     * builds both end nodes on the reach's own stream.
     */
    @Override
    public void storeStreamReach(DataAccessKey dataAccessKey, IStreamReach streamReach) throws DbIoException {
        try {
            StreamReach cdaStreamReach = toStreamReach(streamReach);
            StreamReachEndpointInput.Post input = StreamReachEndpointInput.post(cdaStreamReach)
                            .failIfExists(false);
            _streamReachController.storeStreamReach(getApiConnectionInfo(dataAccessKey), input);
        } catch (IOException | DataSetIllegalArgumentException ex) {
            throw wrapIOException(ex);
        }
    }

    /**
     * Same as the two-argument storeStreamReach but with the caller's failIfExists passed through.
     */
    @Override
    public void storeStreamReach(DataAccessKey dataAccessKey, IStreamReach streamReach, boolean failIfExists) throws DbIoException {
        try {
            StreamReach cdaStreamReach = toStreamReach(streamReach);
            StreamReachEndpointInput.Post input = StreamReachEndpointInput.post(cdaStreamReach)
                            .failIfExists(failIfExists);
            _streamReachController.storeStreamReach(getApiConnectionInfo(dataAccessKey), input);
        } catch (IOException | DataSetIllegalArgumentException ex) {
            throw wrapIOException(ex);
        }
    }

    /**
     * The reach is deleted by office and the reach's locationId, which is the field toStreamReach
     * uses as the reach's own id. Only IOException is caught here because no conversion that
     * throws DataSetIllegalArgumentException takes place.
     */
    @Override
    public void deleteStreamReach(DataAccessKey dataAccessKey, IStreamReach streamReach) throws DbIoException {
        try {
            StreamReachEndpointInput.Delete input = StreamReachEndpointInput.delete(streamReach.getOfficeId(), streamReach.getLocationId());
            _streamReachController.deleteStreamReach(getApiConnectionInfo(dataAccessKey), input);
        } catch (IOException ex) {
            throw wrapIOException(ex);
        }
    }

    /**
     * The endpoint takes office, stream, location in that order, unlike this method's location,
     * stream, office parameters; keep the reordering when editing the call.
     */
    @Override
    public void deleteStreamLocation(DataAccessKey dataAccessKey, String locationId, String streamId, String officeId) throws DbIoException {
        try {
            StreamLocationEndpointInput.Delete input = StreamLocationEndpointInput.delete(officeId, streamId, locationId);
            _streamLocationController.deleteStreamLocation(getApiConnectionInfo(dataAccessKey), input);
        } catch (IOException ex) {
            throw wrapIOException(ex);
        }
    }

    /**
     * Lists streams whose flows-into stream matches streamId in the office, i.e. the tributaries
     * feeding that stream, each converted with toIStream.
     */
    @Override
    public List<IStream> getInflowStreams(DataAccessKey dataAccessKey, String streamId, String officeId) throws DbIoException {
        try {
            StreamEndpointInput.GetAll input = StreamEndpointInput.getAll().withOfficeIdMask(officeId).withFlowsIntoStreamIdMask(streamId)
                            .withStationUnits(Parameter.getParameter(Parameter.PARAMID_DISTANCE)
                                                      .getUnitsStringForSystem(DEFAULT_DB_STREAM_UNIT_SYSTEM));
            List<Stream> cdaStreams = _streamController.retrieveStreams(getApiConnectionInfo(dataAccessKey), input);
            return cdaStreams.stream().map(this::toIStream).collect(Collectors.toList());
        } catch (IOException | DataSetIllegalArgumentException ex) {
            throw wrapIOException(ex);
        }
    }

    /**
     * Renames by sending a patch from oldReachId to newReachId within the office; nothing is
     * fetched or converted locally.
     */
    @Override
    public void renameStreamReach(DataAccessKey dataAccessKey, String oldReachId, String newReachId, String officeId) throws DbIoException {
        try {
            StreamReachEndpointInput.Patch input = StreamReachEndpointInput.patch(officeId, oldReachId, newReachId);
            _streamReachController.renameStreamReach(getApiConnectionInfo(dataAccessKey), input);
        } catch (IOException ex) {
            throw wrapIOException(ex);
        }
    }

    /**
     * Stores a stream location with failIfExists false, after toStreamLocation nests the location
     * inside a stream node.
     */
    @Override
    public void storeStreamLocation(DataAccessKey dataAccessKey, IStreamLocation streamLocation) throws DbIoException {
        try {
            StreamLocation cdaStreamLocation = toStreamLocation(streamLocation);
            StreamLocationEndpointInput.Post input = StreamLocationEndpointInput.post(cdaStreamLocation)
                            .failIfExists(false);
            _streamLocationController.storeStreamLocation(getApiConnectionInfo(dataAccessKey), input);
        } catch (IOException | DataSetIllegalArgumentException ex) {
            throw wrapIOException(ex);
        }
    }

    /**
     * Same as the two-argument storeStreamLocation but with the caller's failIfExists passed
     * through.
     */
    @Override
    public void storeStreamLocation(DataAccessKey dataAccessKey, IStreamLocation streamLocation, boolean failIfExists) throws DbIoException {
        try {
            StreamLocation cdaStreamLocation = toStreamLocation(streamLocation);
            StreamLocationEndpointInput.Post input = StreamLocationEndpointInput.post(cdaStreamLocation)
                            .failIfExists(failIfExists);
            _streamLocationController.storeStreamLocation(getApiConnectionInfo(dataAccessKey), input);
        } catch (IOException | DataSetIllegalArgumentException ex) {
            throw wrapIOException(ex);
        }
    }

    /**
     * Lists every stream matching the office mask, with station units set so lengths and node
     * stations come back in SI.
     */
    @Override
    public List<IStream> retrieveAllStreams(DataAccessKey dataAccessKey, String officeId) throws DbIoException {
        try {
            StreamEndpointInput.GetAll input = StreamEndpointInput.getAll().withOfficeIdMask(officeId).withStationUnits(Parameter.getParameter(Parameter.PARAMID_DISTANCE).getUnitsStringForSystem(DEFAULT_DB_STREAM_UNIT_SYSTEM));
            List<Stream> cdaStreams = _streamController.retrieveStreams(getApiConnectionInfo(dataAccessKey), input);
            return cdaStreams.stream().map(this::toIStream).collect(Collectors.toList());
        } catch (IOException | DataSetIllegalArgumentException ex) {
            throw wrapIOException(ex);
        }
    }

    /**
     * Translates the DeleteAction into the API's DeleteMethod before sending the delete. For
     * example, delete_data becomes DeleteMethod.DATA and delete_key becomes DeleteMethod.KEY.
     */
    @Override
    public void deleteStream(DataAccessKey dataAccessKey, String streamId, DeleteAction deleteAction, String officeId) throws DbIoException {
        try {
            DeleteMethod deleteMethod = null;
            switch (deleteAction) {
                case delete_all:
                    deleteMethod = DeleteMethod.ALL;
                    break;
                case delete_data:
                    deleteMethod = DeleteMethod.DATA;
                    break;
                case delete_key:
                    deleteMethod = DeleteMethod.KEY;
                    break;
                // Any other DeleteAction leaves deleteMethod null, and that null is passed to the
                // endpoint input as is.
                default:
                    break;
            }
            StreamEndpointInput.Delete input = StreamEndpointInput.delete(officeId, streamId)
                            .deleteMethod(deleteMethod);
            _streamController.deleteStream(getApiConnectionInfo(dataAccessKey), input);
        } catch (IOException ex) {
            throw wrapIOException(ex);
        }
    }

    /**
     * Flattens the API stream into an IStream. The diverts-from and flows-into nodes are each
     * split into stream id, station and bank code by helpers that return null for a missing node,
     * so a stream with no diversion or confluence gets nulls in those fields. The stream's own id
     * is read directly, so it must be present.
     */
    private IStream toIStream(Stream stream) {
        IStream retVal = new StreamImpl();
        retVal.setOfficeId(stream.getOfficeId());
        retVal.setStreamId(stream.getId().getName());
        retVal.setComment(stream.getComment());
        retVal.setLength(stream.getLength());
        retVal.setDivertsFromStream(getStreamIdFromNode(stream.getDivertsFromStreamNode()));
        retVal.setDivertsFromStation(getStationFromNode(stream.getDivertsFromStreamNode()));
        retVal.setDivertsFromBank(getBankCodeFromNode(stream.getDivertsFromStreamNode()));
        retVal.setFlowsIntoStream(getStreamIdFromNode(stream.getFlowsIntoStreamNode()));
        retVal.setFlowsIntoStation(getStationFromNode(stream.getFlowsIntoStreamNode()));
        retVal.setFlowsIntoBank(getBankCodeFromNode(stream.getFlowsIntoStreamNode()));
        retVal.setStartsDownstream(stream.isStartsDownstream());
        retVal.setAverageSlope(stream.getAverageSlope());
        return retVal;
    }

    /**
     * Builds the API stream from an IStream. Every nested CwmsId reuses the stream's office id.
     * Both the diverts-from and flows-into nodes are always built, even when the IStream has no
     * diversion, in which case the node carries an id with a null name.
     */
    private Stream toStream(IStream iStream) throws DataSetIllegalArgumentException {
        Stream retVal = new Stream();
        retVal.id(new CwmsId().name(iStream.getStreamId()).officeId(iStream.getOfficeId()));
        retVal.comment(iStream.getComment());
        retVal.length(iStream.getLength());
        // Station units are set on each node separately because each node carries its own station
        // value; they use the same SI distance units as the stream length.
        retVal.divertsFromStreamNode(new StreamNode().streamId(new CwmsId().name(iStream.getDivertsFromStream()).officeId(iStream.getOfficeId()))
                                           .station(iStream.getDivertsFromStation())
                                           .bank(Bank.fromCode(iStream.getDivertsFromBank()))
                                           .stationUnits(Parameter.getParameter(Parameter.PARAMID_DISTANCE).getUnitsStringForSystem(DEFAULT_DB_STREAM_UNIT_SYSTEM)));
        retVal.flowsIntoStreamNode(new StreamNode().streamId(new CwmsId().name(iStream.getFlowsIntoStream()).officeId(iStream.getOfficeId()))
                                           .station(iStream.getFlowsIntoStation())
                                           .bank(Bank.fromCode(iStream.getFlowsIntoBank()))
                                           .stationUnits(Parameter.getParameter(Parameter.PARAMID_DISTANCE).getUnitsStringForSystem(DEFAULT_DB_STREAM_UNIT_SYSTEM)));
        // Average slope is declared in percent while length is declared in SI distance units, so
        // callers must supply slope as a percentage.
        retVal.startsDownstream(iStream.startsDownstream())
                .averageSlope(iStream.getAverageSlope())
                .slopeUnits("%")
                .lengthUnits(Parameter.getParameter(Parameter.PARAMID_DISTANCE).getUnitsStringForSystem(DEFAULT_DB_STREAM_UNIT_SYSTEM));
        return retVal;
    }

    /**
     * Flattens an API stream location. The location node is read directly for the bank and
     * station, and the bank code is copied only when a bank is present, otherwise null.
     */
    private IStreamLocation toIStreamLocation(StreamLocation location) {
        StreamLocationNode streamLocationNode = location.getStreamLocationNode();
        Bank bank = streamLocationNode.getBank();
        IStreamLocation retVal = new StreamLocationImpl();
        // The stream id is taken through the location node's nested stream node, using the
        // null-tolerant helper chain.
        retVal.setStreamId(getStreamIdFromLocationNode(location.getStreamLocationNode()));
        retVal.setOfficeId(location.getOfficeId());
        retVal.setLocationId(location.getId().getName());
        retVal.setBank(bank == null ? null : bank.getCode());
        retVal.setStation(location.getStreamLocationNode().getStation());
        retVal.setLowestMeasurableStage(location.getLowestMeasurableStage());
        retVal.setNavigationStation(location.getNavigationStation());
        retVal.setPublishedStation(location.getPublishedStation());
        retVal.setTotalDrainageArea(location.getTotalDrainageArea());
        retVal.setUngagedDrainageArea(location.getUngagedDrainageArea());
        return retVal;
    }

    /**
     * Nests the flat IStreamLocation into the API shape: a location node holding the location id
     * and a stream node that holds the stream id, bank and station. Both ids reuse the location's
     * office id. Station units live on the stream node, while area and stage units are set on the
     * outer object next to the drainage areas and lowest stage.
     */
    private StreamLocation toStreamLocation(IStreamLocation iStreamLocation) throws DataSetIllegalArgumentException {
        return new StreamLocation()
                .streamLocationNode(new StreamLocationNode()
                                            .id(new CwmsId().name(iStreamLocation.getLocationId()).officeId(iStreamLocation.getOfficeId()))
                                            .streamNode(new StreamNode()
                                                                .streamId(new CwmsId().name(iStreamLocation.getStreamId()).officeId(iStreamLocation.getOfficeId()))
                                                                .bank(Bank.fromCode(iStreamLocation.getBank()))
                                                                .station(iStreamLocation.getStation())
                                                                .stationUnits(Parameter.getParameter(Parameter.PARAMID_DISTANCE).getUnitsStringForSystem(DEFAULT_DB_STREAM_UNIT_SYSTEM)))
                                   )
                .lowestMeasurableStage(iStreamLocation.getLowestMeasurableStage())
                .publishedStation(iStreamLocation.getPublishedStation())
                .navigationStation(iStreamLocation.getNavigationStation())
                .totalDrainageArea(iStreamLocation.getTotalDrainageArea())
                .ungagedDrainageArea(iStreamLocation.getUngagedDrainageArea())
                .areaUnits(Parameter.getParameter(Parameter.PARAMID_AREA).getUnitsStringForSystem(DEFAULT_DB_STREAM_UNIT_SYSTEM))
                .stageUnits(Parameter.getParameter(Parameter.PARAMID_STAGE).getUnitsStringForSystem(DEFAULT_DB_STREAM_UNIT_SYSTEM));
    }

    /**
     * Flattens an API reach. The reach's own id name goes into locationId, which is what
     * deleteStreamReach later sends as the reach id. Upstream and downstream ends each contribute
     * a location id and station through helpers that return null for a missing node.
     */
    private IStreamReach toIStreamReach(StreamReach reach) {
        IStreamReach retVal = new StreamReachImpl();
        retVal.setOfficeId(reach.getOfficeId());
        retVal.setLocationId(reach.getId().getName());
        retVal.setStreamId(reach.getStreamId().getName());
        retVal.setDownstreamLocationId(getLocationIdFromLocationNode(reach.getDownstreamNode()));
        retVal.setDownstreamStation(getStationFromLocationNode(reach.getDownstreamNode()));
        retVal.setUpstreamLocationId(getLocationIdFromLocationNode(reach.getUpstreamNode()));
        retVal.setUpstreamStation(getStationFromLocationNode(reach.getUpstreamNode()));
        // The configuration id is optional, so a missing one yields null instead of a dereference.
        retVal.setConfigurationId(reach.getConfigurationId() == null ? null : reach.getConfigurationId().getName());
        retVal.setReachComments(reach.getComment());
        return retVal;
    }

    /**
     * Builds the API reach from an IStreamReach. Both end nodes are placed on the reach's own
     * stream id with the reach's office, and carry stations but no bank. The configuration id is
     * wrapped in a CwmsId only when present, so an absent one stays null rather than becoming an
     * id with a null name.
     */
    private StreamReach toStreamReach(IStreamReach iStreamReach) throws DataSetIllegalArgumentException {
        return new StreamReach()
                .id(new CwmsId().name(iStreamReach.getLocationId()).officeId(iStreamReach.getOfficeId()))
                .streamId(new CwmsId().name(iStreamReach.getStreamId()).officeId(iStreamReach.getOfficeId()))
                .downstreamNode(new StreamLocationNode()
                                            .id(new CwmsId().name(iStreamReach.getDownstreamLocationId()).officeId(iStreamReach.getOfficeId()))
                                            .streamNode(new StreamNode().streamId(new CwmsId().name(iStreamReach.getStreamId()).officeId(iStreamReach.getOfficeId()))
                                                                .station(iStreamReach.getDownstreamStation())
                                                                .stationUnits(Parameter.getParameter(Parameter.PARAMID_DISTANCE).getUnitsStringForSystem(DEFAULT_DB_STREAM_UNIT_SYSTEM)))
                                   )
                .upstreamNode(new StreamLocationNode()
                                    .id(new CwmsId().name(iStreamReach.getUpstreamLocationId()).officeId(iStreamReach.getOfficeId()))
                                    .streamNode(new StreamNode().streamId(new CwmsId().name(iStreamReach.getStreamId()).officeId(iStreamReach.getOfficeId()))
                                                        .station(iStreamReach.getUpstreamStation())
                                                        .stationUnits(Parameter.getParameter(Parameter.PARAMID_DISTANCE).getUnitsStringForSystem(DEFAULT_DB_STREAM_UNIT_SYSTEM)))
                )
                .configurationId(iStreamReach.getConfigurationId() == null ? null : new CwmsId().name(iStreamReach.getConfigurationId()).officeId(iStreamReach.getOfficeId()))
                .comment(iStreamReach.getReachComments());
    }

    /**
     * Returns null for a null location node; otherwise delegates to getStreamIdFromNode, which
     * also returns null when the nested stream node or its id is missing.
     */
    private String getStreamIdFromLocationNode(StreamLocationNode streamLocationNode) {
        String id = null;
        if (streamLocationNode != null) {
            id = getStreamIdFromNode(streamLocationNode.getStreamNode());
        }
        return id;
    }

    /**
     * Used for both upstream and downstream nodes. A null node yields null, but a node without an
     * id throws.
     */
    private String getLocationIdFromLocationNode(StreamLocationNode streamLocationNode) {
        String id = null;
        if (streamLocationNode != null) {
            id = streamLocationNode.getId().getName();
        }
        return id;
    }

    /**
     * Returns null for a null location node, otherwise the station the node reports, which may
     * itself be null.
     */
    private Double getStationFromLocationNode(StreamLocationNode streamLocationNode) {
        Double station  = null;
        if (streamLocationNode != null) {
            station = streamLocationNode.getStation();
        }
        return station;
    }

    /**
     * Serves both the diversion and the flows-into node. A missing node or stream id yields null.
     */
    private String getStreamIdFromNode(StreamNode node) {
        String id = null;
        if (node != null) {
            CwmsId cwmsId = node.getStreamId();
            if (cwmsId != null) {
                id = cwmsId.getName();
            }
        }
        return id;
    }

    /**
     * Returns the node's station, or null when the node is missing; used for both the diverts-from
     * and flows-into nodes.
     */
    private Double getStationFromNode(StreamNode node) {
        Double station = null;
        if (node != null) {
            station = node.getStation();
        }
        return station;
    }

    /**
     * Returns the bank's code string, or null when either the node or its bank is missing;
     * toStream turns the code back into a Bank with Bank.fromCode.
     */
    private String getBankCodeFromNode(StreamNode node) {
        String bankCode = null;
        if (node != null) {
            Bank bank = node.getBank();
            if (bank != null) {
                bankCode = bank.getCode();
            }
        }
        return bankCode;
    }

}
