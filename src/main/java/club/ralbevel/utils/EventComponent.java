/*
 * Registers a lambda as a Bukkit event handler, inferring the event class from the lambda's
 * Consumer type argument, so callers pass only the handler.
 */
package club.ralbevel.utils;

import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

public class EventComponent implements Listener {

    @SuppressWarnings("unchecked")
    public <T extends Event> void listen(Plugin main, Consumer<T> consumer) {
        // TypeResolver recovers the lambda's parameter type; registration then uses HIGH priority
        // with this one shared listener instance.
        final Class<T> type = (Class<T>) TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        final Consumer<Event> eventConsumer = (Consumer<Event>) consumer;
        Bukkit.getPluginManager().registerEvent(type, this, EventPriority.HIGH, (listener, event) -> eventConsumer.accept(event), main);
    }

}
