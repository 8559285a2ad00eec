package optional.push;

import setup.support.depot.util.DepotUtil;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import core.depot.Depot;

/**
 * Optional module to show the Pre Pushpermission dialog
 */
@Metadata(mv = {1, 1, 15}, d1 = {"\u0000\u0018\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0007\u00a8\u0006\u0007"}, d2 = {"Loptional/push/OptPrePushDialogModule;", "", "()V", "register", "", "registry", "Lskeleton/di/Registry;", "lib_release"})
public final class OptPrePushDialogModule {
    public static final OptPrePushDialogModule INSTANCE = new OptPrePushDialogModule();
    
    private OptPrePushDialogModule() {
        super();
    }
    
    public static final void register(Depot registry) {
        Intrinsics.checkParameterIsNotNull(registry, "registry");
        DepotUtil.addAll(registry, PrePushAppStart.class, PrePushDialogs.class, ShowPrePushDialog.class);
    }
}
