package json;

/**
 * The JSON object factory handed to the sync and story builders. They parse their JSON into
 * org.json objects themselves and only require that a factory was given.
 */
public class JsonObjectFactory {
}
