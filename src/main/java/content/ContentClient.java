package content;

/**
 * The content client the file screens are given a provider of; they fetch their content through
 * other helpers and never ask the provider.
 */
public class ContentClient {
}
