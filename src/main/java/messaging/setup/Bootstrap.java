package messaging.setup;

/**
 * The activity's start-up events; the activity holds one from its creation.
 */
public class Bootstrap
{
}
