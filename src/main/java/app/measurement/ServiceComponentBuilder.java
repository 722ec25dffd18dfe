/*
 * Builds a RuntimeComponent from an application Context by wiring factories into providers.
 * appContext must be set before buildComponent() is called. Each provider is made from earlier
 * ones, so the statements run in dependency order. The context provider comes first, then the
 * logger, expression and template providers, and last the job provider and the three factories
 * behind the runtime provider.
 */
package app.measurement;

import android.content.Context;

import di.CachingProvider;
import execution.ExecutorFactory;
import factories.IndexedFactory;
import factories.PairedFactory;
import inject.ValueProvider;
import jobs.JobFactory;
import jobs.JobSetupFactory;
import runtime.CompositeFactory;
import runtime.IndexedSource;
import runtime.RuntimeComponent;
import runtime.SchedulerSource;

public final class ServiceComponentBuilder
{
    public Context appContext;

    public RuntimeComponent buildComponent() {
        // Nothing can be built without a context, so the call fails with an IllegalStateException
        // naming the Context class.
        if (appContext == null) {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }
        RuntimeComponent component = new RuntimeComponent();
        component.scheduledExecutorProvider = CachingProvider.wrap(SchedulerSource.INSTANCE);
        IndexedFactory contextProvider = new IndexedFactory(3, appContext);
        component.contextProvider = contextProvider;
        IndexedFactory repoProvider = new IndexedFactory(0, contextProvider);
        component.loggerProvider = CachingProvider.wrap(new PairedFactory(contextProvider, repoProvider, 0));
        // daoProvider, like dbManager below, is the same context provider under another name, so
        // the expression, executor and job factories all draw on the context.
        IndexedFactory daoProvider = component.contextProvider;
        component.expressionProvider = new IndexedFactory(2, daoProvider);
        ValueProvider executorLazy = CachingProvider.wrap(new IndexedFactory(1, daoProvider));
        IndexedFactory expressionProvider = component.expressionProvider;
        // The same templateLazy object fills several slots in the factories below, so each of them
        // gets the same provider.
        ValueProvider templateLazy = CachingProvider.wrap(new PairedFactory(expressionProvider, executorLazy, 1));
        component.templateProvider = templateLazy;
        IndexedSource templateManager = new IndexedSource(1);
        IndexedFactory dbManager = component.contextProvider;
        CompositeFactory jobProvider = new CompositeFactory(dbManager, templateLazy, templateManager, 1);
        ValueProvider scheduledExecutor = component.scheduledExecutorProvider;
        ValueProvider logger = component.loggerProvider;
        ExecutorFactory executorObj = new ExecutorFactory(scheduledExecutor, logger, jobProvider, templateLazy, templateLazy);
        JobFactory jobConverter = new JobFactory(daoProvider, logger, templateLazy, jobProvider, scheduledExecutor, templateLazy, templateLazy);
        JobSetupFactory templateBuilder = new JobSetupFactory(scheduledExecutor, templateLazy, jobProvider, templateLazy);
        // The runtime provider combines the executor, job and setup factories through a
        // CompositeFactory with 0 as its last argument, where jobProvider used 1.
        component.runtimeProvider = CachingProvider.wrap(new CompositeFactory(executorObj, jobConverter, templateBuilder, 0));
        return component;
    }
}
