/*
 * Gives a player snowballs when they right-click snow or a snow block in a configured world,
 * keeping their total snowballs within a configured limit. It counts the snowballs already held,
 * trims the configured pickup amount to the remaining room, optionally renames the stack, or sends
 * a refusal message when there is no room.
 */
package pl.quamerix.spawnsnow;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PickupSnowball implements Listener {

    @EventHandler(ignoreCancelled = true)
	public void onSnowPickup(PlayerInteractEvent e) {
        if (!e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) return;
        Block clicked = e.getClickedBlock();
        if (clicked.getType().equals(Material.SNOW) ||
        		clicked.getType().equals(Material.SNOW_BLOCK)) {
        	// The world name is lowercased before lookup, so only lowercase entries in the allowed
        	// list can match.
        	if (!ConfigUtil.Variables.getAllowedWorldNames().contains(
        			clicked.getWorld().getName().toLowerCase())) return;
        	Player player = e.getPlayer();
        	int canPickup = howManySnowballsCanPickup(player);
        	if (canPickup > 0) {
        		int pickupAtOnce = ConfigUtil.Variables.getSnowballsPickup();
        		// Example: limit 16, holding 14, pickup 4 gives canPickup 2, so 2 snowballs are
        		// added.
        		if (pickupAtOnce > canPickup) pickupAtOnce = canPickup;
        		ItemStack snowballs = new ItemStack(Material.SNOW_BALL, pickupAtOnce);
        		// The value "none" turns renaming off; '&' color codes are translated.
        		if (!ConfigUtil.Variables.getCustomSnowballName().equals("none")) {
        			ItemMeta im = snowballs.getItemMeta();
        			im.setDisplayName(ChatColor.translateAlternateColorCodes('&', 
        					ConfigUtil.Variables.getCustomSnowballName()));
        			snowballs.setItemMeta(im);
        		}
        		player.getInventory().addItem(snowballs);
        		player.updateInventory();
        	} else {
        		player.sendMessage(ChatColor.translateAlternateColorCodes('&', 
        				ConfigUtil.Variables.getCantPickupMessage()));
        	}
        }
    }
    
    private int howManySnowballsCanPickup(Player player){
    	int snowballs = 0;
    	for (ItemStack it : player.getInventory().getContents()){
    		if (it != null && it.getType().equals(Material.SNOW_BALL)) {
    			snowballs += it.getAmount();
    		}
    	}
    	// Counts every snowball stack, renamed or not; the result is negative when over the limit,
    	// which the caller treats like zero.
    	return ConfigUtil.Variables.getSnowballLimit() - snowballs;
    }
    
}
