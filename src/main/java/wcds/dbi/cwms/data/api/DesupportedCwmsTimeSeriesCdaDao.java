package wcds.dbi.cwms.data.api;

/**
 * The base of the CDA time series DAO. The time series DAO serves its interface in full through
 * the CDA client, so nothing beyond CwmsDaoImpl is left here.
 */
abstract class DesupportedCwmsTimeSeriesCdaDao extends CwmsDaoImpl {
}
