/*
 * Lazily builds one ChannelDispatcher per provider and caches it, using double-checked locking on
 * a private lock object together with a volatile field. On first access getValue switches to the
 * caller's application context and asks produceMigrations for the migration list. It then combines
 * a DataStoreTask file producer, the corruption handler or a fallback, the migrations and the
 * scope into an L_2 store, which it wraps twice in ChannelDispatcher. Later calls return the
 * cached object without taking the lock.
 */
package app.datastore;

import Aa.k_2;

import Ja.A_2;

import P0.L_2;
import P0.c_2;

import app.bridge3.ChannelDispatcher;

import app.persistence.StoreCorruptionHandler;

import app.textrecognition.Lists;

import chat.response.ValueProvider;

import android.content.Context;

import hb.n_2;
import hb.t_2;

import java.util.List;

import za.l;

public final class DataStoreProvider {
    /**
     * Volatile so that the unlocked read in getValue sees an instance that another thread fully
     * built and published inside the lock.
     */
    public volatile ChannelDispatcher cachedInstance;
    public final String name;
    public final StoreCorruptionHandler corruptionHandler;
    public final l produceMigrations;
    public final A_2 scope;
    /**
     * Private monitor for the creation block, so only one thread builds the instance.
     */
    public final Object lock;

    public DataStoreProvider(String name, StoreCorruptionHandler corruptionHandler, l produceMigrations, A_2 scope) {
        k_2.f(name, "name");
        this.name = name;
        this.corruptionHandler = corruptionHandler;
        this.produceMigrations = produceMigrations;
        this.scope = scope;
        this.lock = new Object();
    }

    public final ChannelDispatcher getValue(Object thisRef, Fa.d_2 property) {
        k_2.f((Context) thisRef, "thisRef");
        k_2.f(property, "property");

        ChannelDispatcher instance = this.cachedInstance;
        if (instance == null) {
            // Double-checked creation of the single instance
            synchronized (lock) {
                // Re-read under the lock: another thread may have finished creating the instance
                // between the first check and acquiring the lock.
                ChannelDispatcher cached = this.cachedInstance;
                if (cached == null) {
                    Context applicationContext = ((Context) thisRef).getApplicationContext();
                    c_2 handler = this.corruptionHandler;
                    l produce = this.produceMigrations;
                    k_2.e(applicationContext, "applicationContext");
                    // Migrations are produced only once, on first access, and from the application
                    // context rather than the calling context.
                    List list = (List) produce.b(applicationContext);
                    A_2 scope = this.scope;
                    // Kind 0 makes the task resolve the backing file from this provider's name
                    // when the producer runs it.
                    DataStoreTask task = new DataStoreTask(applicationContext, this, 0);

                    k_2.f(list, "migrations");

                    Object defaultDataFactory = R0.e_2.e;
                    t_2 ioDispatcher = n_2.a;
                    R2.i_2 producer = new R2.i_2(1, task);
                    R0.e_2 dataStore = new R0.e_2(ioDispatcher, producer);

                    Object sharedValue = ChannelDispatcher.DEFAULT;

                    // When no corruption handler was supplied, a ValueProvider(5) is used in its
                    // place.
                    c_2 handlerToUse = (handler != null) ? handler : new ValueProvider(5);
                    List migrationList = Lists.singletonOf(new P0.e_2(list, null));
                    L_2 store = new L_2(dataStore, migrationList, handlerToUse, scope);
                    ChannelDispatcher inner = new ChannelDispatcher(29, store);
                    this.cachedInstance = new ChannelDispatcher(29, inner);
                }
                ChannelDispatcher result = this.cachedInstance;
                k_2.c(result);
                instance = result;
            }
        }
        return instance;
    }
}
