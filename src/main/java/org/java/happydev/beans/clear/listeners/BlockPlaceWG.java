package org.java.happydev.beans.clear.listeners;

import com.cryptomorin.xseries.XMaterial;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.SetFlag;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.flags.StringFlag;
import com.sk89q.worldguard.protection.flags.registry.FlagConflictException;
import com.sk89q.worldguard.protection.flags.registry.FlagRegistry;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.java.happydev.beans.clear.InitializePlugin;
import org.java.happydev.beans.clear.managers.BlockManager;
import org.java.happydev.beans.clear.utils.BeansBlock;

/**
 * The WorldGuard-mode listener. It clears placed blocks inside regions where "beans-clear" is
 * ALLOW, and can limit placing and breaking there by material name.
 */
public class BlockPlaceWG implements Listener {

    /**
     * Separate from the map in BlockPlaceNoWG; the null-value meaning is the same.
     */
    public static final Map<Block, BeansBlock> blockPlaced = new HashMap<>();

    /**
     * The placement whose task clears each tracked block; placing there again hands the block to
     * the new task, and the earlier one does nothing.
     */
    private static final Map<Block, BlockPlaceEvent> trackedPlacement = new HashMap<>();

    // Flags (singleton instances)
    public static StateFlag clearFlag;
    /**
     * These stay null until registerFlags runs during onLoad, and the handlers below expect them
     * to be set.
     */
    public static SetFlag<String> beansAllowBlockPlaceFlag;
    public static SetFlag<String> beansAllowBlockBreakFlag;

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event){
        // Obtener la instancia del plugin para poder programar tareas
        InitializePlugin plugin = InitializePlugin.getInstance();

        // Ubicación del bloque puesto
        Location location = event.getBlock().getLocation();

        // Obtener el RegionContainer desde WorldGuard
        RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();

        // Adaptar el mundo de Bukkit a WorldEdit/WorldGuard
        World wgWorld = BukkitAdapter.adapt(location.getWorld());

        // Obtener el RegionManager para ese mundo
        RegionManager regionManager = container.get(wgWorld);

        // A world without a region manager is not handled at all: no clearing and no restrictions.
        if (regionManager == null) return; // Si no hay regiones, salir

        // Obtener el BlockVector3 de la ubicación
        BlockVector3 vector = BukkitAdapter.asBlockVector(location);

        // Obtener las regiones en esa ubicación
        ApplicableRegionSet regions = regionManager.getApplicableRegions(vector);

        // Verificar si alguna de las regiones en esa ubicación tiene el flag
        boolean allowed = regions.getRegions().stream()
                .anyMatch(region -> region.getFlag(clearFlag) == StateFlag.State.ALLOW);

        // A single ALLOW region is enough. Regions left unset or set to DENY do not turn the
        // feature on.
        if (!allowed) return; // Si no tiene el flag "beans-clear", salir
        // Material colocado
        XMaterial placedMat = XMaterial.matchXMaterial(event.getBlock().getType());

        // Verificar si hay algún bloque permitido en las regiones que afectan la ubicación
        // Buscamos el set de bloques permitidos entre las regiones donde se está colocando el bloque
        Set<String> allowedNames = regions.getRegions().stream()
                .map(region -> region.getFlag(beansAllowBlockPlaceFlag))
                .filter(set -> set != null && !set.isEmpty())
                .findFirst() // Usamos findFirst() para obtener el primer conjunto no vacío
                .orElse(null);

        if (allowedNames != null) {
            // Comparar el nombre del material colocado contra los nombres en el flag
            String placedName = placedMat.name();
            // Names are compared to the XMaterial constant name after trimming and without regard
            // to case, for example " oak_planks" matches OAK_PLANKS.
            boolean match = allowedNames.stream()
                    .anyMatch(name -> name != null && name.trim().equalsIgnoreCase(placedName));

            if (!match) {
                // Verificar si el jugador tiene permisos de administración para saltarse el flag
                if (!event.getPlayer().hasPermission(InitializePlugin.getConfigFile().getString("admin-permission", ""))) {
                    // Cancelar el evento de colocación de bloque
                    event.setCancelled(true);

                    // Enviar mensaje al jugador si los mensajes de plugin están habilitados
                    if (InitializePlugin.getConfigFile().getBoolean("plugin-messages", true)) {
                        String msg = InitializePlugin.getMessagesFile()
                                .getString("deny-place-block", "")
                                .trim()
                                .replace("%block%", placedName);  // Mensaje de bloqueo

                        event.getPlayer().sendMessage(InitializePlugin.color(msg, event.getPlayer()));
                    }
                    return; // Salir para evitar seguir con el procesamiento de colocar el bloque
                }
            }
        }
        // Si el jugador ha sido autorizado o no está bloqueado, continuar con el procesamiento normal
        // Verificar si all-blocks está habilitado
        if (InitializePlugin.getConfigFile().getBoolean("all-blocks.enabled")) {
            // Blocks that were allowed or bypassed share the same clear logic as the
            // non-WorldGuard listener.
            blockPlaced.put(event.getBlock(), null);  // Usar el tiempo global sin un `BeansBlock` específico
            trackedPlacement.put(event.getBlock(), event);
            new BukkitRunnable() {
                @Override
                public void run() {
                    if (!trackedPlacement.remove(event.getBlock(), event) || !blockPlaced.containsKey(event.getBlock())) return;
                    Block current = event.getBlock().getWorld().getBlockAt(event.getBlock().getLocation());
                    XMaterial mat = XMaterial.matchXMaterial(current.getType());

                    if (mat != placedMat) {
                        this.cancel();
                        blockPlaced.remove(event.getBlock());
                        return;
                    }

                    current.setType(XMaterial.AIR.parseMaterial());
                    blockPlaced.remove(event.getBlock());
                }
            }.runTaskLater(plugin, InitializePlugin.getConfigFile().getInt("all-blocks.time") * 20L);
            return;
        }

        // Si `all-blocks` no está habilitado, buscar en la lista de bloques configurados
        for (BeansBlock bBlock : BlockManager.getAllBlocksConfigured()) {
            if (bBlock.getBlock() == placedMat) {
                blockPlaced.put(event.getBlock(), bBlock);
                trackedPlacement.put(event.getBlock(), event);
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        if (!trackedPlacement.remove(event.getBlock(), event) || !blockPlaced.containsKey(event.getBlock())) return;
                        Block current = event.getBlock().getWorld().getBlockAt(event.getBlock().getLocation());
                        XMaterial mat = XMaterial.matchXMaterial(current.getType());

                        if (mat != placedMat) {
                            this.cancel();
                            blockPlaced.remove(event.getBlock());
                            return;
                        }

                        current.setType(XMaterial.AIR.parseMaterial());
                        blockPlaced.remove(event.getBlock());
                    }
                }.runTaskLater(plugin, bBlock.getSeconds() * 20L);
                break;
            }
        }
    }

    /**
     * Reuses a flag that is already registered under the same name, so a reload or another plugin
     * does not cause a conflict. A conflict is rethrown and stops the plugin from loading.
     */
    public static void registerFlags() {
        try {
            FlagRegistry registry = WorldGuard.getInstance().getFlagRegistry();

            if (registry.get("beans-clear") == null) {
                // The default of false means regions that do not set the flag are not handled.
                clearFlag = new StateFlag("beans-clear", false);
                registry.register(clearFlag);
            } else {
                clearFlag = (StateFlag) registry.get("beans-clear");
            }

            if (registry.get("beans-allow-block-place") == null) {
                beansAllowBlockPlaceFlag = new SetFlag<>("beans-allow-block-place", new StringFlag("beans-allow-block-place"));
                registry.register(beansAllowBlockPlaceFlag);
            } else {
                // If some other plugin registered this name with a different flag type, the cast
                // throws.
                beansAllowBlockPlaceFlag = (SetFlag<String>) registry.get("beans-allow-block-place");
            }

            if (registry.get("beans-allow-block-break") == null) {
                beansAllowBlockBreakFlag = new SetFlag<>("beans-allow-block-break", new StringFlag("beans-allow-block-break"));
                registry.register(beansAllowBlockBreakFlag);
            } else {
                beansAllowBlockBreakFlag = (SetFlag<String>) registry.get("beans-allow-block-break");
            }

        } catch (FlagConflictException e) {
            throw new RuntimeException("Error registrando flags de BeansClear", e);
        }
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        Block block = event.getBlock();
        Location loc = block.getLocation();

        // Obtener WorldGuard RegionManager
        RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
        World wgWorld = BukkitAdapter.adapt(loc.getWorld());
        RegionManager regionManager = container.get(wgWorld);
        // Breaking blocks is only restricted inside beans-clear ALLOW regions that have a
        // non-empty break list; in every other case the event goes on unchanged.
        if (regionManager == null) return; // Si no hay regiones, continuar normalmente

        // Obtener regiones que afectan el bloque
        ApplicableRegionSet regions = regionManager.getApplicableRegions(BukkitAdapter.asBlockVector(loc));

        // Verificar si alguna región tiene el flag "beans-clear" en ALLOW
        boolean clearAllowed = regions.getRegions().stream()
                .anyMatch(region -> region.getFlag(clearFlag) == StateFlag.State.ALLOW);

        if (!clearAllowed) return; // Si no permite beans-clear, continuar normalmente

        // Material del bloque a romper
        XMaterial brokenMat = XMaterial.matchXMaterial(block.getType());

        // Obtener el primer conjunto no vacío de bloques permitidos en las regiones
        Set<String> allowedNames = regions.getRegions().stream()
                .map(region -> region.getFlag(beansAllowBlockBreakFlag))
                .filter(set -> set != null && !set.isEmpty())
                .findFirst()
                .orElse(null);

        if (allowedNames == null) return; // Si no hay bloques permitidos, continuar normalmente

        // Verificar si el bloque es permitido
        boolean match = allowedNames.stream()
                .anyMatch(name -> name != null && name.trim().equalsIgnoreCase(brokenMat.name()));

        if (match) return; // Si está permitido, continuar normalmente

        // Verificar permiso de administración
        String adminPerm = InitializePlugin.getConfigFile().getString("admin-permission", "");
        if (player.hasPermission(adminPerm)) return; // Si tiene permiso, continuar normalmente

        // Cancelar el rompimiento del bloque
        event.setCancelled(true);

        // Enviar mensaje al jugador si los mensajes de plugin están habilitados
        if (InitializePlugin.getConfigFile().getBoolean("plugin-messages", true)) {
            // The deny message has %block% replaced with the XMaterial constant name.
            String msg = InitializePlugin.getMessagesFile()
                    .getString("deny-break-block", "")
                    .trim()
                    .replace("%block%", brokenMat.name());
            player.sendMessage(InitializePlugin.color(msg, player));
        }
    }

}
