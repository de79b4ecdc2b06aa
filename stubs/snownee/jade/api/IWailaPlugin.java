// Stand-in for Jade: a plug-in, handed Jade's client registration.
package snownee.jade.api;

public interface IWailaPlugin {
    default void registerClient(IWailaClientRegistration registration) {
    }
}
